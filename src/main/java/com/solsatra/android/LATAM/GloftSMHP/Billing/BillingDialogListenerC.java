package com.solsatra.android.LATAM.GloftSMHP.Billing;

import android.content.DialogInterface;

class BillingDialogListenerC
		implements DialogInterface.OnClickListener
{
	final AndroidBilling billing;

	BillingDialogListenerC(AndroidBilling androidBilling)
	{
		this.billing = androidBilling;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
