package com.solsatra.android.LATAM.GloftSMHP;

import android.content.DialogInterface;

/**
 * Clears the dialog flag when the dialog is cancelled.
 */
class CancelDialogListener implements DialogInterface.OnCancelListener
{
	final DialogTask owner;
	
	CancelDialogListener (DialogTask task)
	{
		owner = task;
	}
	
	/**
	 * Only a cancel clears the flag. A plain dismiss leaves dialogShowing set.
	 */
	public void onCancel (DialogInterface dialog)
	{
		GLiveMain.dialogShowing = false;				
	}
}
