package com.solsatra.android.LATAM.GloftSMHP;

import android.app.AlertDialog;

/**
 * Shows a page's message in an information dialog; its button (NoOpDialogListener) just
 * closes it.
 */
class DialogOwner implements Runnable
{
	final GLiveMain activity;
	final String title;
	final String message;

	DialogOwner (GLiveMain gliveMain, String dialogTitle, String dialogMessage)
	{
		activity = gliveMain;
		title = dialogTitle;
		message = dialogMessage;
	}

	public void run ()
	{
		new AlertDialog.Builder (activity)
			.setTitle (title)
			.setMessage (message)
			.setPositiveButton (R.string.glive_ok, new NoOpDialogListener (this))
			.show ();
	}
}
