package com.solsatra.android.LATAM.GloftSMHP;

import android.view.View;

/**
 * Button click listener that
 * forwards the id of the clicked
 * view to GLiveMain.
 */
class ButtonClickListener implements View.OnClickListener
{
	final GLiveMain mainActivity;
	
	ButtonClickListener (GLiveMain gliveMain)
	{
		super ();
		
		mainActivity = gliveMain;
	}

	public void onClick (View v)
	{
		// Dispatch is by view id only, so each button needs its own id.
		mainActivity.handleClick (v.getId ());
	}
}
