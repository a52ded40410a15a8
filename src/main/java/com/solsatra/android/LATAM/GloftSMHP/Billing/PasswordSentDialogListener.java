/*
 * Answers OK on the password-sent notice that onXPlayerPurchase6Result shows over the login
 * screen; the click only closes it.
 */
package com.solsatra.android.LATAM.GloftSMHP.Billing;

import android.content.DialogInterface;

class PasswordSentDialogListener
		implements DialogInterface.OnClickListener
{
	final AndroidBilling billing;

	PasswordSentDialogListener(AndroidBilling androidBilling)
	{
		this.billing = androidBilling;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
