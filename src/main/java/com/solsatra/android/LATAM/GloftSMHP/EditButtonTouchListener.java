/*
 * Swaps the edit button between its pressed and normal backgrounds as a touch goes down and moves,
 * and when a touch is released inside the button it loads the profile edit page into the shared
 * GLiveMain web view. Each handled action returns true so the view keeps getting the rest of the
 * gesture.
 */
package com.solsatra.android.LATAM.GloftSMHP;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

/**
 * Custom touch listener
 * for the 'edit' button.
 */
class EditButtonTouchListener implements View.OnTouchListener
{
	/**
	 * Kept from the constructor but not read by onTouch, which goes through GLiveMain's static
	 * fields instead.
	 */
	final GLiveMain mainActivity;
	
	/**
	 * Construct the custom touch
	 * listener.
	 * @param gliveMain GLiveMain
	 */
	EditButtonTouchListener (GLiveMain gliveMain)
	{
		mainActivity = gliveMain;
	}
	
	
	
	@Override
	public boolean onTouch (View v, MotionEvent event)
	{
		// Touch coordinates.
		float x = event.getX ();
		float y = event.getY ();
		
		// Any other action, such as ACTION_CANCEL, falls through to return false.
		switch (event.getAction ())
		{
		case MotionEvent.ACTION_DOWN:
			{				
				((ImageButton) v).setBackgroundResource (R.drawable.interact_on);			
				return true;
			}
			
		case MotionEvent.ACTION_UP:
			{
				// Touch was released; only act when inside the button.
				if (!(x < 0 || x > v.getWidth () ||
				      y < 0 || y > v.getHeight ()))
				{
					((ImageButton) v).setBackgroundResource (R.drawable.interact);
					// The target is profileUrl with "/edit" added; if profileUrl is null, Java
					// string concatenation loads "null/edit".
					GLiveMain.webView.loadUrl (GLiveMain.profileUrl+"/edit");
				}
				
				return true;
			}
			
		case MotionEvent.ACTION_MOVE:
		{
			// The edges count as inside: with a width of 100, x = 100 keeps the pressed image,
			// while x = 100.5 restores the normal one.
			if (x < 0 || x > v.getWidth () ||
				y < 0 || y > v.getHeight ())
		    {	                				
                ((ImageButton) v).setBackgroundResource (R.drawable.interact);
            }
		    else
		    {	                			    	
                ((ImageButton) v).setBackgroundResource (R.drawable.interact_on);	                
		    }
					
			return true;
		}
		}
		
		return false;
	}

}
