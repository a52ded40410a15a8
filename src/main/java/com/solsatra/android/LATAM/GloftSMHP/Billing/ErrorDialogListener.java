/*
 * Answers OK on the error notice that onXPlayerPurchase6Result shows; the click only closes the
 * dialog.
 */
package com.solsatra.android.LATAM.GloftSMHP.Billing;

import android.content.DialogInterface;

class ErrorDialogListener
	implements DialogInterface.OnClickListener
{
	final AndroidBilling billing;

	ErrorDialogListener(AndroidBilling androidBilling)
	{
		this.billing = androidBilling;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{

	}
}
