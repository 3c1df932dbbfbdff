/*
 * Reads and writes string values in one private SharedPreferences file.
 */
package com.lanvenix.android.lotto.util;

import android.content.Context;
import android.content.SharedPreferences;

public class GlobalVariable {

	public static final String FB_NAME_KEY = "FB_NAME_KEY";
	public static final String FB_EMAIL_KEY = "FB_EMAIL_KEY";
	public static final String FB_ID_KEY = "FB_ID_KEY";

	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	private static final String APP_SHARED_PREFS = "com.lanvenix.android.lotto";
	private static SharedPreferences appSharedPrefs;
	private static SharedPreferences.Editor prefsEditor;

	/**
	 * Each call fetches the preferences again and keeps them in the static fields.
	 */
	public static String getPrefData(String KEY, Context cntx) {
		appSharedPrefs = cntx.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
		prefsEditor = appSharedPrefs.edit();
		// A key that was never stored comes back as an empty string, not null.
		return appSharedPrefs.getString(KEY, "");
	}

	public static void setPreData(String KEY, String DATA, Context cntx) {
		appSharedPrefs = cntx.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
		prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString(KEY, DATA);
		// commit writes to disk synchronously before returning.
		prefsEditor.commit();
	}

	/**
	 * A static timestamp kept for the process lifetime and reset to 0 on each new process.
	 */
	public static long checkinTimestamp = 0;
}
