/*
 * Keeps a subscription flag and an account string in a private SharedPreferences file, separate
 * from the lotto cache file. The flag is stored as one of two marker strings rather than a
 * boolean. Setters write and commit immediately, and getters fall back to defaults when nothing
 * was saved.
 */
package com.lanvenix.android.lotto.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtil {

	public static final String PRESF_NAME = "CM_CHECK_FOR_SUBSCRIBE";
	public static final String USER_SUBSCRIBE = "USER_SUBSCRIBE";
	public static final String SUBSCRIBE_HAS_DONE = "SUBSCRIBE_HAS_DONE";
	public static final String SUBSCRIBE_HAS_NOT_DONE = "SUBSCRIBE_HAS_NOT_DONE";
	public static final String SUBSCRIBE_ACCOUNT_GMAIL = "SUBSCRIBE_ACCOUNT_GMAIL";

	public static boolean isUserSubScribe(Context _context) {
		SharedPreferences presf = _context.getSharedPreferences(PRESF_NAME, Context.MODE_PRIVATE);
		String isDone = presf.getString(USER_SUBSCRIBE, SUBSCRIBE_HAS_NOT_DONE);

		// Gives true only when the stored value equals SUBSCRIBE_HAS_DONE; the not-done default
		// and any other string give false.
		if (!isDone.equals(SUBSCRIBE_HAS_NOT_DONE)) {
			return isDone.equals(SUBSCRIBE_HAS_DONE);
		} else {
			return false;
		}
	}

	public static void setUserSubScribe(Context _context, boolean isDone) {
		SharedPreferences presf = _context.getSharedPreferences(PRESF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = presf.edit();

		if (isDone)
			edit.putString(USER_SUBSCRIBE, SUBSCRIBE_HAS_DONE);
		else
			edit.putString(USER_SUBSCRIBE, SUBSCRIBE_HAS_NOT_DONE);

		edit.commit();

	}

	public static void setAccount(Context _context, String _account) {
		SharedPreferences presf = _context.getSharedPreferences(PRESF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = presf.edit();

		// Stores the account string exactly as given, with no format check.
		edit.putString(SUBSCRIBE_ACCOUNT_GMAIL, _account);
		edit.commit();

	}

	public static String getAccount(Context _context) {
		SharedPreferences presf = _context.getSharedPreferences(PRESF_NAME, Context.MODE_PRIVATE);

		// Falls back to the literal "Not Setup" when no account was saved.
		String account = presf.getString(SUBSCRIBE_ACCOUNT_GMAIL, "Not Setup");
		return account;

	}

}
