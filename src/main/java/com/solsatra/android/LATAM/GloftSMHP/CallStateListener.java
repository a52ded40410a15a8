package com.solsatra.android.LATAM.GloftSMHP;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Phone state listener that records
 * the current call state in Spiderman.
 */
class CallStateListener extends PhoneStateListener
{
	final Spiderman spiderActivity;
	
	/**
	 * @param spiderman the Spiderman instance
	 * that owns this listener.
	 */
	CallStateListener (Spiderman spiderman)
	{
		super ();
		
		spiderActivity = spiderman;
	}

	@Override
	public void onCallStateChanged (int state, String incomingNumber)
	{
		String stateName = "UNKNOWN";
		
		switch (state)
		{				
			case TelephonyManager.CALL_STATE_IDLE:
			{
				stateName = "IDLE";
				break;
			}
			
			case TelephonyManager.CALL_STATE_OFFHOOK:
			{
				stateName = "Offhook";
				break;
			}
			
			case TelephonyManager.CALL_STATE_RINGING:
			{
				// The phone is ringing!
				stateName = "Ringing (" + incomingNumber + ")";
				
				if (!GLiveMain.callFlag)
				{
				}
				
				break;
			}
		}
		// The raw state is stored for every value, including ones not matched above, where the
		// logged name stays UNKNOWN.
		Spiderman.resumeState = state;
		Log.i ("Spiderman", " ------------------------------ onCallStateChanged 3 ======= "+stateName);
		Log.i ("Spiderman", " 111111111111111111111111111111 state : "+ state);
		// The parent handler runs last, after the state is recorded.
		super.onCallStateChanged (state, incomingNumber);
	}
}
