/*
 * Answers OK on showWait's please-wait notice; the click only closes it, and answered() dismisses
 * it when a reply arrives.
 */
package com.solsatra.android.LATAM.GloftSMHP.Billing;

import android.content.DialogInterface;

class PleaseWaitDialogListener
	implements DialogInterface.OnClickListener
{
	final AndroidBilling billing;

	PleaseWaitDialogListener(AndroidBilling androidBilling)
	{
		this.billing = androidBilling;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
