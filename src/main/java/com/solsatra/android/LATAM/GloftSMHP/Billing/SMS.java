/*
 * Sends the purchase request SMS and records how the purchase ends. buildAndSendPurchase assembles
 * a space-separated message from the device settings and the random code. sendSms registers
 * receivers for the sent and delivered broadcasts, then hands the text to SmsManager. The
 * receivers and SmsReceiver report back through handleValidateLicense, which marks the state
 * validated and calls Model.onValidationHandled; Model then reads isValidated and getMessageId.
 * billing, device, state, the result codes and the message id are static, so each new SMS resets
 * what the previous one left.
 */
package com.solsatra.android.LATAM.GloftSMHP.Billing;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.SmsManager;

import com.solsatra.android.LATAM.GloftSMHP.GLUtils.Device;
import com.solsatra.android.LATAM.GloftSMHP.GLUtils.SUtils;

public class SMS
{
    private static AndroidBilling billing;
    private static Device device;

	private static int state = 0;
    static int sentResultCode = 0;
    static int deliveredResultCode = 0;
    private static int messageId;

    private BroadcastReceiver sentReceiver;
    private BroadcastReceiver deliveredReceiver;

    public final static int STATUS_IDLE = 0;
	public final static int STATUS_SENT = 1;
	public final static int STATUS_VALIDATED = 2;
	
	public SMS( AndroidBilling billing, Device device)
	{
		this.device = device;
		this.billing = billing;
		state = STATUS_IDLE;
        sentResultCode = 0;
        deliveredResultCode = 0;
	}

	private void sendSms(String pn, String msg)
    {
		// Each PendingIntent broadcasts the action that one of the receivers below listens for, so
		// the send and delivery results arrive as broadcasts after this method returns.
		PendingIntent sentPI = PendingIntent.getBroadcast(billing, 0, new Intent("SMS_SENT"), 0);
		PendingIntent deliveredPI = PendingIntent.getBroadcast(billing, 0, new Intent("SMS_DELIVERED"), 0);
		

        sentReceiver = new SmsSentReceiver(this);
		billing.registerReceiver(sentReceiver, new IntentFilter("SMS_SENT"));
        deliveredReceiver = new SmsDeliveredReceiver(this);
        billing.registerReceiver(deliveredReceiver, new IntentFilter("SMS_DELIVERED"));

		SmsManager sms = SmsManager.getDefault();
		sms.sendTextMessage(pn, null, msg, sentPI, deliveredPI);
		
		// This only means the text was handed to SmsManager; the sent and delivered results come
		// later.
		state = STATUS_SENT;
	}	

	private String lookupDeviceCode()
	{
		final String[][] devices = {
				{ "Droid", "4233" },
				{ "Nexus One", "4281" },
				{ "HTC Desire", "4337" },
				{ "PC36100", "4524" },
				{ "GT-I9000", "4350" },
				{ "SGH-T959", "4215" },
				{ "MB810", "0000" },
				{ "XT720", "4183" },
				{ "Milestone", "4184" },
				{ "X10i", "4225" },
                { "ADR6300", "4410" }
		};
		
		// Build.MODEL must equal a table name exactly; when nothing matches, the code is "-1".
		for (int i=0; i<devices.length; ++i) {
			if (devices[i][0].equals(Build.MODEL)) {
				return devices[i][1];
			}
		}
		
		return "-1";
	}
	
	public static String getServerNumber()
	{
		return device.getSmsSettings().getServerNumber() + "";
	}

	public static void handleValidateLicense( boolean success, int msgId ) 
	{
        // State and message id are stored before Model.onValidationHandled runs, because that call
        // reads them back through isValidated and getMessageId; a failure also counts as
        // validated.
        state = STATUS_VALIDATED;
        messageId = msgId;
		if(success == true)
			LicenseManagement.saveUnlockGame(1);
		Model.licenseValidated = success;
		Model.onValidationHandled();
	}

    public void release()
    {
        billing.unregisterReceiver(deliveredReceiver);
        billing.unregisterReceiver(sentReceiver);
        deliveredReceiver = null;
        sentReceiver = null;
        device = null;
        billing = null;
        state = STATUS_IDLE;
        sentResultCode = 0;
        deliveredResultCode = 0;
        messageId = 0;
    }

    public boolean isValidated()
    {
        return state == STATUS_VALIDATED;
    }

    public int getMessageId()
    {
        return messageId;
    }

	public void buildAndSendPurchase()
	{
		// build SMS message
		String preNameHp = (device.getSmsSettings().getPrefix().length()==0)?device.getGameCode() : device.getSmsSettings().getPrefix() + " " + device.getGameCode();
		// The message is these values separated by single spaces: the prefix if not empty, then
		// game code, version, SDK code and random code. Next come the hardware id and IMSI, then
		// the IMEI only for version V007. The engine version and app code follow, and the serial
		// key comes last, only for version V008.
		String message = preNameHp;
		String msg1 = device.getVersion();
		message += " " + msg1;
		String msgSDK = device.getSdkCode();
		message += " " + msgSDK;
		// The random code must already be set; Model.startSmsPurchase sets it just before calling
		// this.
		String msgRandom = String.valueOf(LicenseManagement.getRandomCodeNumber());
		message += " " + msgRandom;
		// When the configured hardware id is -1, the code from the model table is sent instead.
		if(device.getSmsSettings().getHardwareId() != -1)
		{
			String msgHWID = device.getSmsSettings().getHardwareId() + "";
			message += " " + msgHWID;
		}
		else
		{
			String msgHWID = lookupDeviceCode(); // lookup the HWID code by device model
			message += " " + msgHWID;
		}
		String msgIMSI = device.getSmsSettings().getImsi();
		message += " " + msgIMSI;
		if(device.getVersion().equals("V007"))
		{
			String msgIMEI = device.getImei();
			message += " " + msgIMEI;
		}
		String msgVersion = device.getSmsSettings().getEngineVersion();
		message += " " + msgVersion;
        String msgAPP = device.getAppCode();
        message += " " + msgAPP;

        if(device.getVersion().equals("V008"))
        {
            String msgDeviceId = SUtils.GetSerialKey();
            message += " " + msgDeviceId;
        }

		// server phone number
		String serverNumber = billing.profiles.getCarrierNumber();
		LicenseManagement.setServerNumber(serverNumber);
		{
		 sendSms( serverNumber, message );
		}

	}	

}
