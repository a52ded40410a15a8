/*
 * A dialog button listener that keeps the billing object passed to its constructor; its click
 * handler takes no action.
 */
package com.solsatra.android.LATAM.GloftSMHP.Billing;

import android.content.DialogInterface;

class SmsSentDialogListener
	implements DialogInterface.OnClickListener
{
	final AndroidBilling billing;

	SmsSentDialogListener(AndroidBilling androidBilling)
	{
		this .billing = androidBilling;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
