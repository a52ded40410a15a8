package com.solsatra.android.LATAM.GloftSMHP.Billing;

import android.content.DialogInterface;

class BillingDialogListenerA
	implements DialogInterface.OnClickListener
{
	final AndroidBilling billing;

	BillingDialogListenerA(AndroidBilling androidBilling)
	{
		this .billing = androidBilling;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
