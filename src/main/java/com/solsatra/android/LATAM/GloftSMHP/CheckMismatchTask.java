package com.solsatra.android.LATAM.GloftSMHP;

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
		check.parentScreen.activity.getSharedPreferences (GLiveMain.PREFS, 0).edit ()
			.putString ("check", GLiveMain.checkValue).commit ();
		GLiveMain.savedCheckValue = GLiveMain.checkValue;
	}
}
