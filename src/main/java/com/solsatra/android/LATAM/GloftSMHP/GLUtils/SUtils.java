/*
 * Holds one static Context that setContext must supply before getContext or any preference helper
 * is used; each helper opens the named private preferences file, and each setter commits before
 * returning.
 */
package com.solsatra.android.LATAM.GloftSMHP.GLUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * Shared helpers: the context the game runs in and the preferences kept in it.
 */
public class SUtils {

	/**
	 * Null until setContext runs; Device's constructor and the preference helpers read it.
	 */
	private static Context context;

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context c) {
		context = c;
	}

	private static SharedPreferences prefs(String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	// "" when the key is absent
	public static String getPreferenceString(String key, String name) {
		return prefs(name).getString(key, "");
	}

	public static int getPreferenceInt(String key, int defValue, String name) {
		// defValue comes back when the key is absent.
		return prefs(name).getInt(key, defValue);
	}

	public static boolean getPreferenceBoolean(String key, boolean defValue, String name) {
		return prefs(name).getBoolean(key, defValue);
	}

	public static void setPreference(String key, String value, String name) {
		// commit writes synchronously, so a read right after sees the new value.
		prefs(name).edit().putString(key, value).commit();
	}

	public static void setPreference(String key, int value, String name) {
		prefs(name).edit().putInt(key, value).commit();
	}

	public static void setPreference(String key, boolean value, String name) {
		prefs(name).edit().putBoolean(key, value).commit();
	}

	// the device serial number
	public static String GetSerialKey() {
		return Build.SERIAL;
	}
}
