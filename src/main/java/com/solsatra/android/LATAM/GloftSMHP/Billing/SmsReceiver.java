/*
 * Checks incoming SMS messages for an unlock reply and, when one matches, completes the SMS
 * purchase as a success.
 */
package com.solsatra.android.LATAM.GloftSMHP.Billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.solsatra.android.LATAM.GloftSMHP.GLUtils.SUtils;
import com.solsatra.android.LATAM.GloftSMHP.R;

public class SmsReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent) {

        // Set first so that SUtils has this context when setPreference runs below.
        SUtils.setContext(context);

		final Bundle bundle = intent.getExtras();

        if (bundle == null) {return;}

		final Object[] pdusObj = (Object[]) bundle.get("pdus");
		final SmsMessage[] messages = new SmsMessage[pdusObj.length];
		// Each PDU is decoded and its body checked separately with readUnlockCode.
		for (int i = 0; i < messages.length; i++) {
			messages[i] = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
			boolean isLicense = LicenseManagement.readUnlockCode(messages[i].getMessageBody().toString());

			if(isLicense == true)
			{
				// Clears the flag that SmsSentReceiver set when the request went out.
				SUtils.setPreference( "PREFERENCES_GAME_MESSAGE_SEND",false, LicenseManagement.prefsName );
                // Any exception from reporting or tracking is swallowed, so the receiver returns
                // normally.
                try
                {
                    SMS.handleValidateLicense(true, R.string.AB_THANKS_FOR_THE_PURCHASE);
                    LicenseManagement.TrackingPurchaseSuccess(1);
                }
                catch (Exception e)
                {
                }
			}
		}
	}
}
