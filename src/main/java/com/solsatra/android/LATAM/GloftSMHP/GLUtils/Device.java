package com.solsatra.android.LATAM.GloftSMHP.GLUtils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.solsatra.android.LATAM.GloftSMHP.IGPInfo;

/**
 * What the phone and its SIM say (read through SUtils's context when made) and the game's own
 * values from Config.
 */
public class Device {

	public static String keyPrefix = Config.KEY_PREFIX;

	private String deviceId;
	private String imei;
	private String countryCode;
	private String mccMnc;
	private String operatorName;
	private SmsSettings smsSettings;

	public Device() {
		TelephonyManager tm = (TelephonyManager) SUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		String id = null, im = null, imsi = null;
		try { // the ids need the phone-state permission
			id = tm.getDeviceId();
			im = tm.getImei();
			imsi = tm.getSubscriberId();
		} catch (SecurityException e) {
		}
		// as the game does, a phone that gives no id is "XXXX"
		deviceId = orDefault(id, "XXXX");
		imei = orDefault(im, "-1");
		countryCode = orDefault(tm.getSimCountryIso(), "");
		mccMnc = orDefault(tm.getSimOperator(), "");
		operatorName = orDefault(tm.getSimOperatorName(), "");
		smsSettings = new SmsSettings(orDefault(imsi, "-1"));
	}

	private static String orDefault(String value, String def) {
		return value == null ? def : value;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getImei() {
		return imei;
	}

	// SIM country
	public String getCountryCode() {
		return countryCode;
	}

	// SIM operator
	public String getMccMnc() {
		return mccMnc;
	}

	public String getOperatorName() {
		return operatorName;
	}

	// the game code of res/raw/igp_info.txt
	public String getGameCode() {
		return IGPInfo.getIGPInfo()[2];
	}

	public String getVersion() {
		return Config.VERSION;
	}

	public String getSdkCode() {
		return Config.SDK_CODE;
	}

	public String getAppCode() {
		return Config.APP_CODE;
	}

	public String getBillingType() {
		return Config.BILLING_TYPE;
	}

	public SmsSettings getSmsSettings() {
		return smsSettings;
	}

	public static class SmsSettings {

		private final String imsi;

		SmsSettings(String imsi) {
			this.imsi = imsi;
		}

		public String getServerNumber() {
			return Config.SMS_SERVER_NUMBER;
		}

		public String getPrefix() {
			return Config.SMS_PREFIX;
		}

		// -1 when unknown
		public int getHardwareId() {
			return Config.HARDWARE_ID;
		}

		public String getImsi() {
			return imsi;
		}

		public String getEngineVersion() {
			return Config.ENGINE_VERSION;
		}
	}
}
