/*
 * On tap, clears the placeholder hint from messageField once: if messageHintShown, empties the
 * text and restores black, normal-style text; the flag is then cleared so later taps keep what was
 * typed.
 */
package com.solsatra.android.LATAM.GloftSMHP;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

class ClearTextClickListener implements View.OnClickListener {
    
    final GLiveMain activity;

    ClearTextClickListener(GLiveMain activity) {
        this.activity = activity;
        
    }

    @Override
    public void onClick(View v) {

        if (GLiveMain.messageHintShown) {
            GLiveMain.messageField.setText("");
            GLiveMain.messageField.setTextColor(Color.BLACK);
            GLiveMain.messageField.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        GLiveMain.messageHintShown = false;
    }

}
