package com.solsatra.android.LATAM.GloftSMHP.GLUtils;

import com.solsatra.android.LATAM.GloftSMHP.Billing.BillingConstants;
import com.solsatra.android.LATAM.GloftSMHP.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Client of the game's licence and billing server, whose address is the setting
 * R.string.xplayer_server. Each request runs on its own thread; the caller polls the request's done
 * flag, then reads getLastErrorCode() and getLastErrorMessageId(). The server answers a result code
 * (the first line of its reply), or the profiles document.
 */
public class XPlayer {

	// result codes (getLastErrorCode)
	public static final int ERROR_NONE = 0;
	public static final int ERROR_SUBSCRIPTION_ACTIVE = 1;
	public static final int ERROR_REFUSED = 2;
	public static final int ERROR_UNPAID = 3;
	public static final int ERROR_WRONG_LOGIN = 4;
	// no answer: server unreachable, timed out or a reply that is not understood
	public static final int ERROR_NO_CONNECTION = -1;

	// connect and read timeouts, in milliseconds
	static final int TIMEOUT = 4000;

	public static class WHTTP {
		// body of the last reply
		public String response = "";
	}

	private static volatile int lastErrorCode = ERROR_NO_CONNECTION;
	private static volatile int lastErrorMessageId = R.string.xplayer_no_connection;
	private static final WHTTP whttp = new WHTTP();

	private final Device device;
	private String itemPrice = "";

	private volatile boolean licenseValidationDone;
	private volatile boolean promoCodeValidationDone;
	private volatile boolean purchaseSuccessTracked;
	private volatile boolean purchaseFailedTracked;
	private volatile boolean requestDone;
	private volatile boolean result;

	public XPlayer(Device device) {
		this.device = device;
	}

	public static int getLastErrorCode() {
		return lastErrorCode;
	}

	// R.string id of the message for the last result
	public static int getLastErrorMessageId() {
		return lastErrorMessageId;
	}

	public static WHTTP getWHTTP() {
		return whttp;
	}

	// licence (and subscription) validation of this device
	public void requestLicenseValidation() {
		licenseValidationDone = false;
		request("licence", "", false, 0);
	}

	public boolean isLicenseValidationDone() {
		return licenseValidationDone;
	}

	public boolean isSubscriptionValidationDone() {
		return licenseValidationDone;
	}

	public void requestPromoCodeValidation(String code, String lang) {
		promoCodeValidationDone = false;
		request("promo", "code=" + encode(code) + "&lang=" + encode(lang) + "&", false, 1);
	}

	public boolean isPromoCodeValidationDone() {
		return promoCodeValidationDone;
	}

	public void trackPurchaseSuccess(int price) {
		purchaseSuccessTracked = false;
		request("track", "event=success&price=" + price + "&", false, 2);
	}

	public boolean isPurchaseSuccessTracked() {
		return purchaseSuccessTracked;
	}

	public void trackPurchaseFailed(int price) {
		purchaseFailedTracked = false;
		request("track", "event=failed&price=" + price + "&", false, 3);
	}

	public boolean isPurchaseFailedTracked() {
		return purchaseFailedTracked;
	}

	// the payment profiles document; the body stays in getWHTTP().response
	public void requestProfiles() {
		requestDone = false;
		request("profiles", "", true, 4);
	}

	public boolean isRequestDone() {
		return requestDone;
	}

	public void setItemPrice(String price) {
		itemPrice = price;
	}

	/**
	 * A billing request. type: 0 buy the full version, 3 log in and buy (userbill), 4 new account
	 * and buy (newuserbill), 5 buy without an account (singlebill), 6 forgotten password
	 * (forgotpw), 7 subscribe, 8 check a WAP purchase.
	 */
	public void sendRequest(int type) {
		String[] names = { "full", "", "", BillingConstants.PATH_USERBILL, BillingConstants.PATH_NEWUSERBILL,
				BillingConstants.PATH_SINGLEBILL, BillingConstants.PATH_FORGOTPW, "subscription", "wap" };
		result = false;
		request("billing/" + names[type], "type=" + type + "&price=" + encode(itemPrice) + "&", false, 5);
	}

	// true once the request of sendRequest has ended
	public boolean hasResult() {
		return result;
	}

	private void done(int flag) {
		switch (flag) {
		case 0: licenseValidationDone = true; break;
		case 1: promoCodeValidationDone = true; break;
		case 2: purchaseSuccessTracked = true; break;
		case 3: purchaseFailedTracked = true; break;
		case 4: requestDone = true; break;
		default: result = true; break;
		}
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private void request(String path, String query, final boolean document, final int flag) {
		String address = null;
		try {
			// what the device gives goes with every request
			address = SUtils.getContext().getString(R.string.xplayer_server) + path + "?" + query
					+ "id=" + encode(device.getDeviceId()) + "&imei=" + encode(device.getImei())
					+ "&country=" + encode(device.getCountryCode()) + "&mccmnc=" + encode(device.getMccMnc())
					+ "&operator=" + encode(device.getOperatorName()) + "&game=" + encode(device.getGameCode())
					+ "&version=" + encode(device.getVersion()) + "&sdk=" + encode(device.getSdkCode())
					+ "&app=" + encode(device.getAppCode()) + "&billing=" + encode(device.getBillingType());
		} catch (Exception e) {
		}
		final String url = address;
		Thread thread = new Thread(new Runnable() {
			public void run() {
				int code = ERROR_NO_CONNECTION;
				String body = "";
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(TIMEOUT);
					connection.setReadTimeout(TIMEOUT);
					try {
						if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
							body = read(connection.getInputStream());
							code = document ? ERROR_NONE : Integer.parseInt(body.split("\n")[0].trim());
						}
					} finally {
						connection.disconnect();
					}
				} catch (Exception e) {
					code = ERROR_NO_CONNECTION;
				}
				whttp.response = body;
				lastErrorMessageId = messageId(code);
				lastErrorCode = code;
				done(flag);
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}

	private static int messageId(int code) {
		switch (code) {
		case ERROR_NONE:
		case ERROR_SUBSCRIPTION_ACTIVE: return R.string.xplayer_ok;
		case ERROR_REFUSED: return R.string.xplayer_refused;
		case ERROR_UNPAID: return R.string.xplayer_unpaid;
		case ERROR_WRONG_LOGIN: return R.string.xplayer_wrong_login;
		default: return R.string.xplayer_no_connection;
		}
	}
}
