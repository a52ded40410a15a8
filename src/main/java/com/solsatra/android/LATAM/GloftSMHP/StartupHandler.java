package com.solsatra.android.LATAM.GloftSMHP;

/**
 * Runs the startup check (StartupCheckRunnable) off the UI thread; GLiveMain starts it when it
 * opens.
 */
class StartupHandler extends Thread
{
	final GLiveMain activity;

	StartupHandler (GLiveMain gliveMain)
	{
		activity = gliveMain;
	}

	public void run ()
	{
		new StartupCheckRunnable (this).run ();
	}
}
