package com.solsatra.android.LATAM.GloftSMHP;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

/**
 * Custom touch listener
 * for the 'games' button.
 */
class GamesButtonTouchListener implements View.OnTouchListener
{
	final GLiveMain mainActivity;
	
	/**
	 * Construct the custom touch
	 * listener.
	 * @param gliveMain GLiveMain
	 */
	GamesButtonTouchListener (GLiveMain gliveMain)
	{
		mainActivity = gliveMain;
	}
	
	/**
	 * Returning true on ACTION_DOWN keeps the rest of the gesture coming to this listener. Other
	 * actions return false.
	 */
	public boolean onTouch (View v, MotionEvent event)
	{
		// Touch coordinates.
		float x = event.getX ();
		float y = event.getY ();
		
		switch (event.getAction ())
		{
		case MotionEvent.ACTION_DOWN:
			{
			 	// Touch was clicked down.
				// Then ensure that the button
				// is set to pressed.
            	final ImageButton button = (ImageButton) v;
            	button.setBackgroundResource (R.drawable.selected);
                return true;
			}
			
		// Coordinates are relative to the view, so the bounds test below counts the edges as
		// inside. x equal to the width is still a click.
		case MotionEvent.ACTION_UP:
			{
				// Touch was released!
				
				if (x < 0 || x > v.getWidth () ||
				    y < 0 || y > v.getHeight ())
				{
					/**
					 * If the button is 'released' and
					 * the motion event is outside of
					 * the bounds of the button,
					 * then handle this as an exit
					 * from the button and De-Select
					 * the icon.
					 */
                	final ImageButton button = (ImageButton) v;
                	button.setBackgroundResource (R.drawable.unselected);
                	return true;
				}
				
				/**
				 * Release of the button
				 * inside its bounds.
				 * 
				 * Perform the 'click,' by
				 * displaying the 'games' section
				 * of GLive.
				 */
				
				// Set the button selection states.
				GLiveMain.firstTabButton.setBackgroundResource (R.drawable.unselected);
				// Only the three tab buttons are cleared here. The games button keeps the selected
				// background set on ACTION_DOWN, which marks it as the active section.
				GLiveMain.secondTabButton.setBackgroundResource (R.drawable.unselected);
				GLiveMain.thirdTabButton.setBackgroundResource (R.drawable.unselected);
				GLiveMain.selectedTab = 0;
				GLiveMain.currentTab = 0;
				
				// loadUrl returns at once and the page loads asynchronously, so the overlay
				// removal below never waits for the games page.
				GLiveMain.webView.clearHistory ();
				
				// Load up the games page.
				GLiveMain.webView.loadUrl ("http://livewebapp.solsatra.com/glive/games");
				
				// The flag is reset together with removing both views, so a later release does not
				// try to remove them again.
				if (GLiveMain.overlayShown == 1)
				{
					// The overlay views are shown,
					// so remove them.
					GLiveMain.rootLayout.removeView (GLiveMain.overlayView);
					GLiveMain.rootLayout.removeView (GLiveMain.overlayBar);
					GLiveMain.overlayShown = 0;
				}
				
				return true;
			}
		}
		
		return false;
	}
}
