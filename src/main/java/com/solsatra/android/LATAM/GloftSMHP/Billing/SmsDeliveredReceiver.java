/*
 * Reads the delivery result of the purchase SMS and reports the purchase as failed when the result
 * is RESULT_CANCELED.
 */
package com.solsatra.android.LATAM.GloftSMHP.Billing;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solsatra.android.LATAM.GloftSMHP.R;

class SmsDeliveredReceiver
        extends BroadcastReceiver
{
    final SMS sms;

    SmsDeliveredReceiver(SMS sms)
    {
        super();
        this.sms = sms;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        sms.deliveredResultCode = getResultCode();

        // RESULT_OK leaves the purchase waiting for the reply SMS, and any code other than these
        // two is ignored.
        switch (sms.deliveredResultCode)
        {
            case Activity.RESULT_OK:
                break;

            case Activity.RESULT_CANCELED:
                sms.handleValidateLicense(false, R.string.AB_TRANSACTION_FAILED );
                break;
        }
    }
}
