/*
 * A Runnable that holds a billing activity, a button id and a visibility value; when run, it finds
 * the button in the activity and applies the visibility.
 */
package com.solsatra.android.LATAM.GloftSMHP.Billing;

import android.widget.Button;

class ButtonVisibilityTask implements Runnable {
    final AndroidBilling activity;
    final int buttonId;
    final int visibility;

    ButtonVisibilityTask(AndroidBilling billing, int buttonId, int visibility) {
        this.activity = billing;
        this.buttonId = buttonId;
        this.visibility = visibility;
    }

    public void run() {
        Button button =  (Button) activity.findViewById(buttonId);
        button.setVisibility(visibility);
    }
}
