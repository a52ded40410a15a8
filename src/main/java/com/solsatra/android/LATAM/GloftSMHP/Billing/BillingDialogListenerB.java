package com.solsatra.android.LATAM.GloftSMHP.Billing;

import android.content.DialogInterface;

class BillingDialogListenerB
	implements DialogInterface.OnClickListener
{
	final AndroidBilling billing;

	BillingDialogListenerB(AndroidBilling androidBilling)
	{
		this.billing = androidBilling;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
