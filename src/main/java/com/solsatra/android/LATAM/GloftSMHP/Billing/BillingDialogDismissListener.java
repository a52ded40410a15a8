/*
 * Keeps the AndroidBilling object passed at construction, but its onClick ignores the dialog and
 * button and does nothing.
 */
package com.solsatra.android.LATAM.GloftSMHP.Billing;

import android.content.DialogInterface;

class BillingDialogDismissListener implements DialogInterface.OnClickListener {
	final AndroidBilling billing;

	BillingDialogDismissListener(AndroidBilling androidbilling) {
		billing = androidbilling;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
