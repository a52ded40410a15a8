/*
 * A dialog click listener that sends every click, whatever the button, to the billing activity as
 * action 38.
 */
package com.solsatra.android.LATAM.GloftSMHP.Billing;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {
    final AndroidBilling activity;

    DialogClickListener(AndroidBilling billing) {
        this.activity = billing;
    }

    public void onClick(DialogInterface dialog, int id) {
    	activity.handleAction(38);
    }
}
