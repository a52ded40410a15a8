/*
 * A Runnable that sets the text, and optionally the color, of a TextView found by id in the
 * billing activity.
 */
package com.solsatra.android.LATAM.GloftSMHP.Billing;

import android.widget.TextView;

class TextUpdateTask implements Runnable {
    final AndroidBilling activity;
    final int viewId;
    final String text;
    final int textColor;

    TextUpdateTask(AndroidBilling billing, int viewId, String text, int textColor) {
        this.activity = billing;
        this.viewId = viewId;
        this.text = text;
        this.textColor = textColor;
    }

    public void run() {
        TextView textView = (TextView) activity.findViewById(viewId);
        if (textView != null) {
            textView.setText(text);
        }
        // A color of -1 means keep the view's current color.
        if (textColor != -1) {
            textView.setTextColor(textColor);
        }
    }
}
