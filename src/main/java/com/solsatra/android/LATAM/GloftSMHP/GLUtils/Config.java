package com.solsatra.android.LATAM.GloftSMHP.GLUtils;

/**
 * The game's own billing values, as the game ships them. Device answers them.
 */
public interface Config {

	// version of the SMS purchase message (V007 adds the IMEI, V008 the device serial)
	public static final String VERSION = "V008";

	public static final String SDK_CODE = "1";

	public static final String APP_CODE = "1";

	// "3" is a subscription (MRC) game
	public static final String BILLING_TYPE = "1";

	// start of the key that the licence values are encrypted with
	public static final String KEY_PREFIX = "SMHP";

	// SMS purchase settings
	public static final String SMS_SERVER_NUMBER = "55555";

	public static final String SMS_PREFIX = "";

	// -1: the hardware code is looked up by device model
	public static final int HARDWARE_ID = -1;

	public static final String ENGINE_VERSION = "1.0";
}
