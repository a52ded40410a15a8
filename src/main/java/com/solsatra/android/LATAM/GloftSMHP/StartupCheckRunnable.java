package com.solsatra.android.LATAM.GloftSMHP;

/**
 * Waits briefly, then posts the matching
 * or mismatching startup task once.
 */
class StartupCheckRunnable implements Runnable
{
	final StartupHandler parentScreen;
	
	/**
	 * Construct a startup-check-runnable
	 * for the given parent.
	 * 
	 * @param handler
	 */
	StartupCheckRunnable (StartupHandler handler)
	{
		parentScreen = handler;
	}
	
	public void run ()
	{
		try
		{
			// Blocks whichever thread runs this for 500 ms. An interruption is ignored and the
			// check proceeds at once.
			Thread.sleep (500L);
		}
		catch (final Exception e)
		{
			
		}
		
		// A null checkValue throws here. A null savedCheckValue counts as a mismatch.
		if (!GLiveMain.checkValue.equals (GLiveMain.savedCheckValue))
		{
			if (!GLiveMain.mismatchHandled)
			{
				// The flag is set before posting, so each task is posted at most once. It then
				// runs on the UI thread.
				GLiveMain.mismatchHandled = true;
				GLiveMain.rootLayout.post (new CheckMismatchTask (this));		
			}
		}
		else
		{
			if (!GLiveMain.matchHandled)
			{
				GLiveMain.matchHandled = true;
				GLiveMain.rootLayout.post (new CheckMatchTask (this));
			}
		}
	}
}
