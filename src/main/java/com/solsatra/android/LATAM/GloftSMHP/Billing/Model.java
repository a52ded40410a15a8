/*
 * Starts a purchase either as a server request through XPlayer or as an SMS, and forwards the
 * outcome to AndroidBilling. All state is static: the constructor stores the billing screen and
 * the device for every later call. Each start method replaces xPlayer and records purchaseType,
 * and onValidationHandled later reads both to pick the callback. The XPlayer result is checked
 * before the SMS state, which is why startSmsPurchase clears xPlayer. release drops these
 * references and releases the SMS receivers.
 */
package com.solsatra.android.LATAM.GloftSMHP.Billing;

import android.os.Bundle;

import com.solsatra.android.LATAM.GloftSMHP.GLUtils.Config;
import com.solsatra.android.LATAM.GloftSMHP.GLUtils.Device;
import com.solsatra.android.LATAM.GloftSMHP.GLUtils.XPlayer;
import com.solsatra.android.LATAM.GloftSMHP.R;

import java.util.Random;

public class Model implements BillingConstants, Config {
	private static Device device;
	private static AndroidBilling billing;
	private static XPlayer xPlayer;
    private static SMS sms;

	public static boolean licenseValidated = false;
 
	private static int purchaseType; // request type of the flow started last

	public Model(AndroidBilling billing, Device device) {
		Model.device = device;
		Model.billing = billing;
		licenseValidated = false;
	}

	// forwards the result of the running flow to the billing screen
	public static void onValidationHandled()
	{
        // Nothing is forwarded while LicenseManagement reports busy; a later call has to deliver
        // the result.
        if(LicenseManagement.busy == true)
            return;

        if ( xPlayer != null && xPlayer.hasResult() )
        {
            // a paid answer unlocks the game, as a valid SMS reply does; a password request buys nothing
            licenseValidated = XPlayer.getLastErrorCode() == XPlayer.ERROR_NONE;
            // Type 7 stores unlock type 2, and the other paid types store UNLOCK_TYPE_FULL.
            if ( licenseValidated && purchaseType != 6 )
                LicenseManagement.saveUnlockGame( purchaseType == 7 ? 2 : LicenseManagement.UNLOCK_TYPE_FULL );
            // Types 0 and 8 both end in onUnlockResult with a message id, and types 3 to 7 pass
            // the raw error code. Any other value, such as 2, gets no callback.
            switch (purchaseType)
            {
                case 0:  billing.onUnlockResult( licenseValidated, XPlayer.getLastErrorMessageId() ); break;
                case 1:  billing.onContentUnlockResult( licenseValidated, XPlayer.getLastErrorMessageId() ); break;
                case 3:  billing.onXPlayerPurchase3Result( licenseValidated, XPlayer.getLastErrorCode() ); break;
                case 4:  billing.onXPlayerPurchase4Result( licenseValidated, XPlayer.getLastErrorCode() ); break;
                case 5:  billing.onXPlayerPurchase5Result( licenseValidated, XPlayer.getLastErrorCode() ); break;
                case 6:  billing.onXPlayerPurchase6Result( licenseValidated, XPlayer.getLastErrorCode() ); break;
                case 7:  billing.onXPlayerPurchase7Result( licenseValidated, XPlayer.getLastErrorCode() ); break;
                case 8:  billing.onUnlockResult( licenseValidated, XPlayer.getLastErrorMessageId() );break;
            }
            // The flag is cleared after each dispatch, so it holds true only while a result is
            // being forwarded.
            licenseValidated = false;
        }
        else if ( sms != null && sms.isValidated() )
        {
            // licenseValidated here was set by SMS.handleValidateLicense just before it called
            // this method.
            billing.onUnlockResult( licenseValidated, sms.getMessageId() );
            licenseValidated = false;

        }

	}

	// true once the server request started last has ended
	public static boolean hasXPlayerResult()
	{
		return xPlayer != null && xPlayer.hasResult();
	}

	public Bundle filterBundle(Bundle bundle) 
	{
		return bundle;
	}

	public void release() {
		xPlayer = null;
		device = null;
		billing = null;
        if( sms != null )
            sms.release();
        sms = null;
	}

	public void onBundle(Bundle bundle) 
	{

	}

    public void startXPlayerPurchase()
    {
        // Each start method builds a fresh XPlayer, so hasXPlayerResult and onValidationHandled no
        // longer see an earlier request's result.
        xPlayer = new XPlayer(device);
        purchaseType = 0;
        xPlayer.sendRequest( 0 );
    }

    public void startXPlayerPurchaseAlt()
    {
        xPlayer = new XPlayer(device);
        purchaseType = 8;
        xPlayer.sendRequest( 8 );
    }

	public void startSmsPurchase()
	{
        sms = new SMS( billing, device );
        // xPlayer is cleared so that onValidationHandled falls through to the SMS branch.
        xPlayer = null;
        purchaseType = 0;
        // the code that the reply must answer (LicenseManagement.isValidCode)
        LicenseManagement.setRandomCodeNumber( new Random().nextInt( 10000 ) );
        sms.buildAndSendPurchase();
	}

	public void failSmsPurchase()
	{
        // Reports failure through the same path as a failed send: the SMS state becomes validated
        // with the failure message, then onValidationHandled runs.
        SMS.handleValidateLicense(false, R.string.AB_TRANSACTION_FAILED);
	}

	public void startXPlayerPurchase3()
	{
        xPlayer = new XPlayer(device);
        // Types 3 to 7 also hand the item price from the billing screen to XPlayer before sending.
        xPlayer.setItemPrice( billing.getItemPrice() );
        purchaseType = 3;
        xPlayer.sendRequest(3);
	}

	public void startXPlayerPurchase4()
	{
        xPlayer = new XPlayer(device);
        xPlayer.setItemPrice( billing.getItemPrice() );
        purchaseType = 4;
        xPlayer.sendRequest(4);
	}

	public void startXPlayerPurchase5()
	{
        xPlayer = new XPlayer(device);
        xPlayer.setItemPrice( billing.getItemPrice() );
        purchaseType = 5;
        xPlayer.sendRequest(5);
	}

	public void startXPlayerPurchase6()
	{
        xPlayer = new XPlayer(device);
        xPlayer.setItemPrice( billing.getItemPrice() );
        purchaseType = 6;
        xPlayer.sendRequest(6);
	}

	public void startXPlayerPurchase7()
	{
        xPlayer = new XPlayer(device);
        xPlayer.setItemPrice( billing.getItemPrice() );
        purchaseType = 7;
        xPlayer.sendRequest(7);
	}
}
