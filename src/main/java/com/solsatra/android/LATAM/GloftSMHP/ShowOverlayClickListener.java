/*
 * Closes the message panel: restores the header, tab and main panels to rootLayout, hides the
 * keyboard, removes messagePanel, focuses mainPanel, and adds headerButton to headerPanel the
 * first time it is enabled.
 */
package com.solsatra.android.LATAM.GloftSMHP;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

class ShowOverlayClickListener implements View.OnClickListener {
    
    final GLiveMain activity;

    ShowOverlayClickListener(GLiveMain activity) {
        this.activity = activity;
        
    }

    @Override
    public void onClick(View v) {

        GLiveMain.rootLayout.addView(GLiveMain.headerPanel);
        GLiveMain.rootLayout.addView(GLiveMain.tabPanel);
        GLiveMain.rootLayout.addView(GLiveMain.mainPanel);

        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(GLiveMain.messageField.getWindowToken(), 0);

        GLiveMain.rootLayout.removeView(GLiveMain.messagePanel);
       

        GLiveMain.mainPanel.requestFocus();

        // The flag is set before adding, so the button joins headerPanel at most once; its 45 by
        // 40 size is scaled, e.g. widthScale and heightScale of 1.5 give 67 by 60 after the int
        // cast drops the fraction.
        if (!GLiveMain.headerButtonAdded && GLiveMain.headerButtonEnabled) {
            GLiveMain.headerButtonAdded = true;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    (int) (45 * GLiveMain.widthScale), (int) (40 * GLiveMain.heightScale));
            lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            GLiveMain.headerPanel.addView(GLiveMain.headerButton, lp);
        }

        GLiveMain.messagePanelShown = false;
    }

}
