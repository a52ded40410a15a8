package com.solsatra.android.LATAM.GloftSMHP;

import android.app.AlertDialog;

/**
 * Shows the cancellable notice that GLive cannot be reached and sets GLiveMain.dialogShowing,
 * so that one shows at a time; CancelDialogListener clears the flag when it is cancelled.
 */
class DialogTask implements Runnable
{
	final GLiveMain activity;

	DialogTask (GLiveMain gliveMain)
	{
		activity = gliveMain;
	}

	public void run ()
	{
		GLiveMain.dialogShowing = true;
		new AlertDialog.Builder (activity)
			.setMessage (R.string.glive_error)
			.setCancelable (true)
			.setOnCancelListener (new CancelDialogListener (this))
			.show ();
	}
}
