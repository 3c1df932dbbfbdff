/*
 * Caches lottery draw data in one private SharedPreferences file. The AVAILABLE_DATE key holds a
 * pipe-separated list of draw dates, and each date string is itself a key whose value is that
 * date's HTML. Checking results are stored under composite "number+date" keys, and those keys are
 * listed, pipe-separated, under CHECKING_RESULT_HISTORY_KEY. Save methods read the list, append
 * the new entry if it is absent, then commit. Read methods split the list on "|" and look up each
 * key.
 */
package com.lanvenix.android.lotto.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Hashtable;

public class PreferenceUtils {

	public static final String PREFS_NAME = "CM_Thai_Lotto_Android";
	public static final String AVAILABLE_DATE = "AVAILABLE_DATE_";
	public static final String CHECKING_RESULT_HISTORY_KEY = "CHECKING_RESULT_HISTORY_KEY";

	/**
	 * Appends the trimmed date to the pipe list unless the stored string already contains it
	 * anywhere as a substring; e.g. stored "2012-03-01" plus " 2012-03-16 " becomes
	 * "2012-03-01|2012-03-16".
	 */
	public static void saveAvailabledateToPREFS(Context _context,
			String dateAvailable) {

		SharedPreferences presf = _context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		String availableDate = presf.getString(AVAILABLE_DATE, "");

		SharedPreferences.Editor edit = presf.edit();
		if (availableDate.equals(""))
			edit.putString(AVAILABLE_DATE, dateAvailable.trim());
		else {
			if (availableDate.indexOf(dateAvailable.trim()) == -1) {
				edit.putString(AVAILABLE_DATE,
						availableDate + "|" + dateAvailable.trim());
			}
		}
		// commit writes synchronously and runs even when nothing was changed.
		edit.commit();
	}

	public static String[] getAvailableDateFromPREFS(Context _context) {
		SharedPreferences presf = _context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		String availableDate = presf.getString(AVAILABLE_DATE, "");

		// Returns null, not an empty array, when no date was ever saved, so callers must check for
		// null before indexing.
		return (availableDate.equals("") ? null : availableDate.trim().split(
				"\\|"));
	}

	public static void saveHTMLcontentToPREFS(Context _context,
			String dateAvailable, String htmlContent) {

		SharedPreferences presf = _context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor edit = presf.edit();
		// The key is the raw, untrimmed date string, so getHTMLcontentFromPREFS only finds the
		// content when passed exactly the same string; otherwise it returns "".
		edit.putString(dateAvailable, htmlContent);
		edit.commit();
	}

	public static String getHTMLcontentFromPREFS(Context _context,
			String dateAvailable) {

		SharedPreferences presf = _context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		String htmlContent = presf.getString(dateAvailable, "");
		return htmlContent;
	}

	public static void saveCheckingResult(Context _context,
			String result, String number, String lastDate) {

		SharedPreferences presf = _context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		String historyKey = presf.getString(CHECKING_RESULT_HISTORY_KEY, "");
		SharedPreferences.Editor edit = presf.edit();

		if (historyKey.equals(""))
			edit.putString(CHECKING_RESULT_HISTORY_KEY,
					number.trim() + "+" + lastDate.trim());
		else {
			// The index entry is appended only once, but the result below is written every time,
			// so a repeated number and date overwrite the earlier result.
			if (historyKey.indexOf(number.trim() + "+" + lastDate.trim()) == -1) {
				edit.putString(CHECKING_RESULT_HISTORY_KEY, historyKey.trim()
						+ "|" + number.trim() + "+" + lastDate.trim());
			}
		}

		edit.putString(number.trim() + "+" + lastDate.trim(), result);
		edit.commit();

	}

	public static Hashtable<String, String> getCheckingResult(Context _context) {

		SharedPreferences presf = _context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		// With no history the split yields a single empty key; its lookup gives "" and is skipped,
		// so an empty Hashtable is returned.
		String[] allKey = (presf.getString(CHECKING_RESULT_HISTORY_KEY, ""))
				.split("\\|");

		Hashtable<String, String> toReturn = new Hashtable<String, String>();
		String jsonResult;
		for (int i = 0; i < allKey.length; i++) {

			jsonResult = presf.getString(allKey[i], "");

			if (!(jsonResult.equals("")))
				toReturn.put(allKey[i], jsonResult);

		}
		return toReturn;
	}

	public static String[] getKey(Context _context) {

		SharedPreferences presf = _context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		String[] allKey = (presf.getString(CHECKING_RESULT_HISTORY_KEY, ""))
				.split("\\|");

		// Keys in reverse order, newest first
		String[] toReturn = new String[allKey.length];
		for (int i=allKey.length -1;i>=0;i--)
		{
			// Example: "a|b|c" gives [c, b, a]; with no history the result is a one-element array
			// holding "".
			toReturn[i] = allKey[allKey.length-1-i];
		}
		return toReturn;
	}

}
