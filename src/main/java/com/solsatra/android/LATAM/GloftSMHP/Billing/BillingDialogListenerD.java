package com.solsatra.android.LATAM.GloftSMHP.Billing;

import android.content.DialogInterface;

class BillingDialogListenerD
	implements DialogInterface.OnClickListener
{
	final AndroidBilling billing;

	BillingDialogListenerD(AndroidBilling androidBilling)
	{
		this.billing = androidBilling;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{

	}
}
