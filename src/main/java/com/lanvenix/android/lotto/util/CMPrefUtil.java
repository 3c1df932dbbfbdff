package com.lanvenix.android.lotto.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences without a Context at the call: LottoApplication hands the application
 * context over before any screen opens.
 */
public class CMPrefUtil {

	private static final String APP_SHARED_PREFS = "com.lanvenix.android.lotto";
	private static Context mContext;

	public static void init(Context _context) {
		mContext = _context.getApplicationContext();
	}

	private static SharedPreferences prefs() {
		return mContext.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defaultValue) {
		return prefs().getString(key, defaultValue);
	}

	public static void putString(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}
}
