/*
 * Reads the send result of the purchase SMS. A successful send records that the request went out,
 * and each of the four listed radio errors ends the purchase as failed.
 */
package com.solsatra.android.LATAM.GloftSMHP.Billing;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.solsatra.android.LATAM.GloftSMHP.GLUtils.SUtils;
import com.solsatra.android.LATAM.GloftSMHP.R;

class SmsSentReceiver
        extends BroadcastReceiver
{
    final SMS sms;

    SmsSentReceiver(SMS sms)
    {
        super();
        this.sms = sms;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Stored in the static field shared with the SMS class and overwritten by each broadcast.
        sms.sentResultCode = getResultCode();

        // Result codes not listed here change nothing, so the purchase keeps waiting.
        switch (sms.sentResultCode)
        {
            case Activity.RESULT_OK:
                // Stays true until SmsReceiver clears it on a valid reply.
                SUtils.setPreference("PREFERENCES_GAME_MESSAGE_SEND",true, LicenseManagement.prefsName);
                break;

            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                sms.handleValidateLicense(false, R.string.AB_TRANSACTION_FAILED );
                break;

            case SmsManager.RESULT_ERROR_NO_SERVICE:
                sms.handleValidateLicense(false, R.string.AB_TRANSACTION_FAILED );
                break;

            case SmsManager.RESULT_ERROR_NULL_PDU:
                sms.handleValidateLicense(false, R.string.AB_TRANSACTION_FAILED );
                break;

            case SmsManager.RESULT_ERROR_RADIO_OFF:
                sms.handleValidateLicense(false, R.string.AB_TRANSACTION_FAILED );
                break;
        }
    }
}
