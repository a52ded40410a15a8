package com.solsatra.android.LATAM.GloftSMHP;

/**
 * The check value matches the saved one: GLive was opened before for this game and language,
 * so the hint over the pages goes.
 */
class CheckMatchTask implements Runnable
{
	final StartupCheckRunnable check;

	CheckMatchTask (StartupCheckRunnable startupCheck)
	{
		check = startupCheck;
	}

	public void run ()
	{
		if (GLiveMain.overlayShown == 1)
		{
			GLiveMain.rootLayout.removeView (GLiveMain.overlayView);
			GLiveMain.rootLayout.removeView (GLiveMain.overlayBar);
			GLiveMain.overlayShown = 0;
		}
	}
}
