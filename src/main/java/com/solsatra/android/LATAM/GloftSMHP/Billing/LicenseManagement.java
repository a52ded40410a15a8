/*
 * Keeps the game's unlock state in the preference store named by prefsName, writing most values as
 * AES text of "randomLong#deviceId#value" and reading one back only when its device-id field
 * matches this device. isDemo builds the shared device and cipher, then isUnlocked reads the
 * stored unlock type: type 1 passes if the stored full license equals the device id plus
 * LICENSE_SALT, type 2 asks the server and falls back to a local pass counter. Each server call
 * uses a fresh XPlayer, polls every 50 ms until it reports done, then branches on
 * XPlayer.getLastErrorCode(). device and cipher must be set, by isDemo, saveUnlockGame or
 * ValidateGame, before any encrypt or read here.
 */
package com.solsatra.android.LATAM.GloftSMHP.Billing;

import com.solsatra.android.LATAM.GloftSMHP.GLUtils.Device;
import com.solsatra.android.LATAM.GloftSMHP.GLUtils.SUtils;
import com.solsatra.android.LATAM.GloftSMHP.GLUtils.XPlayer;
import com.solsatra.android.LATAM.GloftSMHP.IGPInfo;

import java.util.Date;
import java.util.Random;

public class LicenseManagement {

	/**
	 * Built only while null, keyed by Device.keyPrefix plus the device id, and then kept; later
	 * calls that replace device do not rebuild it.
	 */
	static AesCipher cipher = null;

	static Device device;

	static XPlayer player;

	public static final long INVALID_TIMESTAMP = -999l;

	public static final int UNLOCK_TYPE_FULL = 1;

	public static final int UNLOCK_TYPE_LOCKED = 0;

	public static final int MAX_DAYS_IN_MONTH = 31;

	public static final long TIMESTAMP_ZERO = 0L;

	public static final long MILLIS_PER_DAY = 24L * 60L * 60L * 1000L;

	/**
	 * 86,400,000 ms a day times 31 gives 2,678,400,000, past the int maximum; MILLIS_PER_DAY is
	 * long, so the product is computed as long.
	 */
	public static final long MILLIS_PER_31_DAYS = MILLIS_PER_DAY * MAX_DAYS_IN_MONTH;

	public static final byte NO_VALUE = -1;

	public static final byte INVALID_VALUE = -1;

	public static final byte ZERO_VALUE = 0;

	// keys
	public final static String KEY_GAME_UNLOCKED = "PREFERENCES_GAME_UNLOCKED";

	/**
	 * Read by isServerValidationRequired as a plain boolean.
	 */
	public final static String KEY_NEED_VALIDATION_ON_SERVER = "PREFERENCES_NEED_VALIDATION_ON_SERVER";

	public final static String KEY_GAME_UNLOCK_CODE = "PREFERENCES_GAME_UNLOCK_CODE";

	public final static String KEY_GAME_RANDOM_CODE = "PREFERENCES_GAME_RANDOM_CODE";

	public final static String KEY_GAME_MESSAGE_SEND = "PREFERENCES_GAME_MESSAGE_SEND";

	public final static String KEY_GAME_SERVER_NUMBER = "PREFERENCES_GAME_SERVER_NUMBER";

	public final static String KEY_TRACKING_FIRST_RUN = "PREFERENCES_TRACKING_FIRST_RUN";

	public final static String KEY_TRACKING_RES_DOWNLOAD_START = "PREFERENCES_TRACKING_RES_DOWNLOAD_START";

	public final static String KEY_TRACKING_RES_DOWNLOADED = "PREFERENCES_TRACKING_RES_DOWNLOADED";

	public final static String KEY_TRACKING_DOWNLOADED_FROM = "PREFERENCES_TRACKING_DOWNLOADED_FROM";

	public final static int RESULT_SUCCESS = 1;

	public final static int RESULT_FAILURE = 2;

	public final static int RESULT_UNKNOWN = -1;

	public final static int STATE_NONE = 0;

	public final static int STATE_ACTIVE = 1;

	public final static int SUBSCRIPTION_NONE = 0;

	public final static int SUBSCRIPTION_ACTIVE = 1;

	/**
	 * Every preference read and write in this class uses this store name: the third entry of
	 * IGPInfo.getIGPInfo() with "BInfo" appended, evaluated once when the class loads.
	 */
	public static final String prefsName = IGPInfo.getIGPInfo()[2] + "BInfo";
	

	/**
	 * Counts 0, 1 and 2 are below this limit and pass in ValidateLocalSubscription, so three local
	 * passes follow each reset of the count to 0.
	 */
	public static final int MAX_FREE_COUNT = 3;

	/**
	 * Appended to the device id to form the plain license text; GenerateLicense encrypts it, and
	 * isUnlocked and ValidateLocalSubscription compare the decrypted field with the same
	 * concatenation.
	 */
	public static final String LICENSE_SALT = "LICENSE_SALT_PLACEHOLDER";

	public final static String KEY_FULL_LICENSE = "PREFERENCES_FULL_LICENSE";

	public final static String KEY_MRC_ACTIVE = "PREFERENCES_MRC_ACTIVE";

	/**
	 * Holds the encrypted local pass count; saveUnlockGame(2) and lockGame reset it to 0.
	 */
	public final static String KEY_MRC_COUNT = "PREFERENCES_MRC_COUNT";

	public final static String KEY_MRC_VALID = "PREFERENCES_MRC_VALID";

	public final static String KEY_MRC_LICENSE = "PREFERENCES_MRC_LICENSE";

	// false if no unlock code
	public static boolean ContainsUnlockCode(String smsMessage) {
		boolean bOk = false;
		try {
			// Takes the text between the first '(' and the first ')', so "Code (1234)" yields
			// "1234" and true; a missing ')', a ')' before '(' or non-numeric text throws and
			// leaves false.
			String strCode = smsMessage.substring(smsMessage.indexOf("(") + 1, smsMessage.indexOf(")"));
			int code = Integer.parseInt(strCode);
			if (code != -1)
				bOk = true;

		} catch (Exception e) {

		}
		return bOk;
	}

	public static String GenerateLicense() {
		// The stored result decrypts to "random#deviceId#deviceId+salt", whose last field the
		// license checks compare.
		return getEncrypt(device.getDeviceId() + LICENSE_SALT);
	}

	/**
	 * The decrypted text must split on '#' into exactly three fields with field 1 equal to the
	 * current device id; field 2 is then parsed. E.g. "42#abc#1" on device "abc" gives 1; another
	 * device, an extra '#', or a decrypt or parse failure gives defValue.
	 */
	public static int getValue(String key, int defValue) {

		int value = defValue;

		String encrypt_data = SUtils.getPreferenceString(key, prefsName);

		try {
			// the stored value must belong to this device
			if (encrypt_data != "") {
				String decrypt_data = cipher.decrypt(encrypt_data);

				String[] fields = decrypt_data.split("#");
				if (fields.length == 3 && fields[1].compareTo(device.getDeviceId()) == 0) {
					value = Integer.parseInt(fields[2]);
				}
			}
		} catch (Exception e) {

		}

		return value;
	}

	/**
	 * On success returns field 2; when decryption or the device check fails it returns the stored
	 * text as read rather than a default, so comparing it with the plain license text does not
	 * match.
	 */
	public static String getValue(String key) {

		String value = SUtils.getPreferenceString(key, prefsName);

		try {
			// the stored value must belong to this device
			if (value != "") {
				String decrypt_data = cipher.decrypt(value);
				String[] fields = decrypt_data.split("#");
				if (fields.length == 3 && fields[1].compareTo(device.getDeviceId()) == 0) {
					value = fields[2];

				}
			}
		} catch (Exception ex) {

		}
		return value;
	}

	public static boolean isDemo() {

		// A new Device on every call, while cipher is built only on the first, so it stays keyed
		// to the id seen then.
		device = new Device();

		if (cipher == null)
			cipher = new AesCipher(Device.keyPrefix + device.getDeviceId());

		// For a type-2 unlock this reaches the server through ValidateSubscription.
		return !isUnlocked();

	}

	public static boolean isServerValidationRequired() {
		// True when the value was never written.
		return SUtils.getPreferenceBoolean(KEY_NEED_VALIDATION_ON_SERVER, true, prefsName);
	}

	// return true if can continue to play game
	public static boolean isUnlocked() {
		boolean status = false;

		// decryptType is read and decrypted again for the type-2 test; an unset or unreadable type
		// gives -1 and ends in false.
		if (decryptType() == UNLOCK_TYPE_FULL) {
			if (getValue(KEY_FULL_LICENSE).equals(device.getDeviceId() + LICENSE_SALT))
				status = true;
		} else if (decryptType() == 2)
			status = ValidateSubscription();
		else
			status = false;

		return status;
	}

	public static boolean isValidCode(int code) {
		// The expected code is 0xd0a4 XOR the stored random code, e.g. random code 5 expects
		// 0xd0a1; with no random code stored, -1 is used.
		return code == ((0xd0a4) ^ getRandomCodeNumber());
	}

	public static void lockGame() {
		// Writes the locked type, the literal "NULL" over both stored licenses, and a pass count
		// of 0.
		SUtils.setPreference(KEY_GAME_UNLOCKED, encryptType(UNLOCK_TYPE_LOCKED), prefsName);
		SUtils.setPreference(KEY_FULL_LICENSE, "NULL", prefsName);
		SUtils.setPreference(KEY_MRC_COUNT, encryptFreeCount(0), prefsName);
		SUtils.setPreference(KEY_MRC_LICENSE, "NULL", prefsName);
	}

	public static boolean readUnlockCode(String smsMessage) {
		boolean bOk = false;
		int code = -1;
		try {
			// Same bracket parse as ContainsUnlockCode; a parse failure returns false before any
			// preference is touched.
			String strCode = smsMessage.substring(smsMessage.indexOf("(") + 1, smsMessage.indexOf(")"));
			code = Integer.parseInt(strCode);
		} catch (Exception e) {
			return bOk;
		}
		if (isValidCode(code) == true) // validate
		{
			// Only a code accepted by isValidCode is stored, as a plain int.
			setUnlockCodeNumber(code);
			bOk = true;
		}
		return bOk;
	}

	public static void saveUnlockGame(int type) {

		// Builds device and cipher itself so it can run before isDemo.
		device = new Device();
		if (cipher == null)
			cipher = new AesCipher(Device.keyPrefix + device.getDeviceId());

		// Type 1 stores the full license; type 2 stores the subscription license and resets the
		// pass count to 0; any other type writes nothing.
		if (type == UNLOCK_TYPE_FULL) {
			SUtils.setPreference(KEY_GAME_UNLOCKED, encryptType(UNLOCK_TYPE_FULL), prefsName);
			SUtils.setPreference(KEY_FULL_LICENSE, GenerateLicense(), prefsName);
		} else if (type == 2) {
			SUtils.setPreference(KEY_GAME_UNLOCKED, encryptType(2), prefsName);
			SUtils.setPreference(KEY_MRC_COUNT, encryptFreeCount(0), prefsName);
			SUtils.setPreference(KEY_MRC_LICENSE, GenerateLicense(), prefsName);
		}

	}

	public static int getUnlockCodeNumber() {
		// Plain int, -1 when never set.
		return SUtils.getPreferenceInt(KEY_GAME_UNLOCK_CODE, -1, prefsName);

	}

	public static long today() {
		return new Date().getTime();
	}

	public static void setUnlockCodeNumber(int gamecode) {
		SUtils.setPreference(KEY_GAME_UNLOCK_CODE, gamecode, prefsName);
	}

	public static int getRandomCodeNumber() {
		return SUtils.getPreferenceInt(KEY_GAME_RANDOM_CODE, -1, prefsName);
	}

	public static void setRandomCodeNumber(int randomcode) {
		SUtils.setPreference(KEY_GAME_RANDOM_CODE, randomcode, prefsName);
	}

	public static String getServerNumber() {
		return SUtils.getPreferenceString(KEY_GAME_SERVER_NUMBER, prefsName);
	}

	public static void setServerNumber(String servnumber) {
		SUtils.setPreference(KEY_GAME_SERVER_NUMBER, servnumber, prefsName);
	}

	public static void setServerValidation(boolean value) {
	}

	public static void persistSubscriptionResults(boolean active, int state, boolean unlocked, long timestamp) {

		if (unlocked) {
			SUtils.setPreference(KEY_GAME_UNLOCKED, UNLOCK_TYPE_FULL, prefsName);
			SUtils.setPreference(KEY_NEED_VALIDATION_ON_SERVER, false, prefsName);
		} else {
			SUtils.setPreference(KEY_GAME_UNLOCKED, UNLOCK_TYPE_FULL, prefsName);
			SUtils.setPreference(KEY_NEED_VALIDATION_ON_SERVER, false, prefsName);
		}

		debugSavedValues();
	}

	public static void debugSavedValues() {
	}

	/**
	 * Blocks the calling thread until XPlayer reports the check done, then maps the last error
	 * code: 0 locks the game and returns 0, 1 saves a type-2 unlock and returns 1, anything else
	 * writes nothing and returns -1. Replaces the shared device and player.
	 */
	public static int ValidateServerSubscription() {
		int local_status;

		local_status = -1;

		device = new Device();
		player = new XPlayer(device);

		// wait for the server reply
		player.requestLicenseValidation();
		while (!player.isSubscriptionValidationDone()) {
			try {
				Thread.sleep(50L);
			} catch (Exception expt) {
			}
		}

		switch (XPlayer.getLastErrorCode()) {
		case 0: {
			LicenseManagement.lockGame();
			local_status = 0;
		}
			break;
		case 1: {

			LicenseManagement.saveUnlockGame(2);
			local_status = 1;
		}
			break;
		default: {
		}
			break;
		}

		return local_status;
	}

	/**
	 * Passes only while the stored subscription license matches this device and the count is below
	 * MAX_FREE_COUNT, storing count+1 each time. E.g. count 2 is stored as 3 and passes, and the
	 * next call reads 3 and fails; an unreadable count reads as -1 and is stored as 0.
	 */
	public static boolean ValidateLocalSubscription() {
		boolean ret = false;
		if (getValue(KEY_MRC_LICENSE).equals(device.getDeviceId() + LICENSE_SALT)) {
			int count = decryptFreeCount();

			if (count < MAX_FREE_COUNT) {
				count++;
				SUtils.setPreference(KEY_MRC_COUNT, encryptFreeCount(count), prefsName);
				ret = true;
			}

		}

		return ret;
	}

	/**
	 * A server 1 passes and a server 0 fails after lockGame has run.
	 */
	public static boolean ValidateSubscription() {
		boolean boolee = false;

		int status = ValidateServerSubscription();

		if (status == -1) // no server result, use the local free count
			boolee = ValidateLocalSubscription();
		else if (status == 1) {
			boolee = true;
		} else {
			boolee = false;
		}

		return boolee;
	}

	public static String getEncrypt(int value) {
		return getEncrypt(String.valueOf(value));
	}

	public static String getEncrypt(String value) {
		// The leading random long is seeded with the current time, so the ciphertext differs
		// between calls made at different times; getValue ignores that field. A '#' inside the
		// value or device id adds fields and then fails getValue's three-field check.
		String data = (new Random(System.currentTimeMillis())).nextLong() + "#" + device.getDeviceId() + "#" + value;

		String enc_data = cipher.encrypt(data);
		return enc_data;
	}

	public static String encryptType(int value) {
		return getEncrypt(value);

	}

	public static int decryptType() {
		// -1 when unset or not readable for this device, which isUnlocked treats as locked.
		return getValue(KEY_GAME_UNLOCKED, -1);
	}

	public static String encryptFreeCount(int count_available) {
		return getEncrypt(count_available);
	}

	public static int decryptFreeCount() {
		return getValue(KEY_MRC_COUNT, -1);
	}

	/**
	 * Blocks until the license check is done; with billing type "3", error code 1 saves a type-2
	 * unlock; otherwise code 0 saves a full unlock; any other result returns false and writes
	 * nothing.
	 */
	public static boolean ValidateGame() {
		boolean returnValue = false;

		device = new Device();
		player = new XPlayer(device);

		if (cipher == null)
			cipher = new AesCipher(Device.keyPrefix + device.getDeviceId());

		// contact the validation server for the game

		player.requestLicenseValidation();
		while (!(player.isLicenseValidationDone())) {
			try {
				Thread.sleep(50L);
			} catch (Exception expt) {
			}
		}

		if (device.getBillingType().equals("3") && XPlayer.getLastErrorCode() == 1) {
			LicenseManagement.saveUnlockGame(2);
			returnValue = true;
		} else if (XPlayer.getLastErrorCode() == 0) {
			LicenseManagement.saveUnlockGame(UNLOCK_TYPE_FULL);
			returnValue = true;
		}

		return returnValue;
	}

	// Play Payment Tracking
	public static boolean busy = false;

	/**
	 * Error code 0 saves a full unlock and returns true; anything else returns false and leaves
	 * stored state as it was.
	 */
	public static boolean ValidatePromoCode(String code, String lang) {
		boolean ret = false;

		device = new Device();
		player = new XPlayer(device);

		player.requestPromoCodeValidation(code, lang);

		// wait for the server reply
		while (!(player.isPromoCodeValidationDone())) {
			try {
				Thread.sleep(50L);
			} catch (Exception expt) {
			}
		}

		if (XPlayer.getLastErrorCode() == 0) {
			ret = true;

			LicenseManagement.saveUnlockGame(UNLOCK_TYPE_FULL);
		} else {
			ret = false;
		}

		return ret;
	}

	/**
	 * Blocks until the purchase is tracked, with busy true for the whole wait and false on either
	 * outcome; returns true only for error code 0 and writes no preferences.
	 */
	public static boolean TrackingPurchaseSuccess(int price) {
		boolean ret = false;
		busy = true;

		device = new Device();
		player = new XPlayer(device);

		player.trackPurchaseSuccess(price);

		// wait for the server reply
		while (!(player.isPurchaseSuccessTracked())) {
			try {
				Thread.sleep(50L);
			} catch (Exception expt) {
			}
		}

		if (XPlayer.getLastErrorCode() == 0) {
			ret = true;

			busy = false;
		} else {
			busy = false;
			ret = false;
		}

		return ret;
	}

	/**
	 * Same flow as TrackingPurchaseSuccess, reporting a failed purchase.
	 */
	public static boolean TrackingPurchaseFailed(int price) {
		boolean ret = false;
		busy = true;

		device = new Device();
		player = new XPlayer(device);

		player.trackPurchaseFailed(price);

		// wait for the server reply
		while (!(player.isPurchaseFailedTracked())) {
			try {
				Thread.sleep(50L);
			} catch (Exception expt) {
			}
		}

		if (XPlayer.getLastErrorCode() == 0) {
			ret = true;

			busy = false;
		} else {
			busy = false;
			ret = false;
		}

		return ret;
	}

}
