package com.solsatra.android.LATAM.GloftSMHP;

import android.content.Context;

/**
 * The check value differs from the saved one (a first opening, or another game or language):
 * the pages cached for the old one are dropped and the new value is saved.
 */
class CheckMismatchTask implements Runnable
{
	final StartupCheckRunnable check;

	CheckMismatchTask (StartupCheckRunnable startupCheck)
	{
		check = startupCheck;
	}

	public void run ()
	{
		GLiveMain.webView.clearCache (true);
		check.parentScreen.activity.getSharedPreferences (GLiveMain.PREFS, Context.MODE_PRIVATE).edit ()
			.putString ("check", GLiveMain.checkValue).commit ();
		GLiveMain.savedCheckValue = GLiveMain.checkValue;
	}
}
