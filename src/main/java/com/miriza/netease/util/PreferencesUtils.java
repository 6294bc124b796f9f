/*
 * Stores and reads strings in one private SharedPreferences file for the app, and removes the
 * three login keys together.
 */
package com.miriza.netease.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils {
	private static final String PREFERENCE_NAME = "miriza_netease";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static void putString(Context context, String key, String value) {
		// commit writes synchronously before returning, so a read straight after sees the new
		// value.
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key) {
		// Returns null for a key that was never stored or has been removed.
		return getPreferences(context).getString(key, null);
	}

	/**
	 * Removes what LoginActity stores after a successful login.
	 */
	public static void clearNetEaseLogin(Context context) {
		// All three removals go through one editor and one commit, so they are applied together.
		getPreferences(context).edit().remove("cookie").remove("serial")
				.remove("userName").commit();
	}
}
