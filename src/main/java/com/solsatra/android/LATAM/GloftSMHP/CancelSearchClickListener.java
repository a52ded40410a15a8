/*
 * Leaves search mode: clears the search text, re-adds the header, tab, footer and main panels to
 * GLiveMain's shared rootLayout, hides the keyboard, removes the search panel and its result rows,
 * and sets currentPage back to 1.
 */
package com.solsatra.android.LATAM.GloftSMHP;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class CancelSearchClickListener implements View.OnClickListener {

    final GLiveMain activity;

    CancelSearchClickListener(GLiveMain activity) {
        this.activity = activity;
        
    }

    @Override
    public void onClick(View v) {

        GLiveMain.searchField.setText("");
        
        // addView throws if a panel still has a parent, so each of these must be detached before
        // this runs.
        GLiveMain.rootLayout.addView(GLiveMain.headerPanel);
        GLiveMain.rootLayout.addView(GLiveMain.tabPanel);
        GLiveMain.rootLayout.addView(GLiveMain.footerPanel);
        GLiveMain.rootLayout.addView(GLiveMain.mainPanel);
        
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(GLiveMain.searchField.getWindowToken(), 0);

        // Either field may hold the keyboard, so it is hidden for both.
        imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(GLiveMain.messageField.getWindowToken(), 0);
        
        GLiveMain.rootLayout.removeView(GLiveMain.searchPanel);
        
        // Keeps the first two children and removes the resultsCount rows after them.
        GLiveMain.resultsLayout.removeViews(2, GLiveMain.resultsCount);
        GLiveMain.mainPanel.requestFocus();
        
        GLiveMain.currentPage = 1;
       

    }

}
