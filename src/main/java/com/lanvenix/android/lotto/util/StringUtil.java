/*
 * Static helpers for the lotto app that share no state. They pull a single attribute value out of
 * HTML text at fixed character offsets, read a stream into a string, reformat "year-month-day"
 * date strings for Thai display, and read an account email and a telephony identifier from the
 * device. DateUtil's converters build on getDate and its index fields.
 */
package com.lanvenix.android.lotto.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Patterns;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class StringUtil {

	public static String getTimeStamp() {
		// "SS" prints milliseconds with at least two digits, e.g. 14:05:09:07 at 7 ms and
		// 14:05:09:123 at 123 ms.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss:SS", Locale.getDefault());
		String dateString = sdf.format(new Date(System.currentTimeMillis()));
		return dateString;
	}

	public static String getAttribute(String str, String tag) {

		String result = null;

		String attr = "input name";

		int indexSub = str.indexOf(attr);

		// Takes the ten characters starting 12 past the "input name" match and compares them with
		// tag; a tag of any other length never matches, and the result stays null.
		String cut = str.substring(indexSub + 12, indexSub + 22);

		if (cut.equals(tag)) {

			StringBuffer strBuff = new StringBuffer();

			// Read the attribute value up to the closing quote
			for (int i = (indexSub + 45); i < str.length(); i++) {
				// The value is read from 45 characters past the match; if no closing quote
				// follows, it runs to the end of str.
				if (!(str.substring(i, (i + 1))).equals("\""))
					strBuff.append(str.substring(i, (i + 1)));
				else
					break;
			}

			result = strBuff.toString();
		}

		return result;

	}

	public static List<String> getImage(String str) {

		List<String> result = new ArrayList<String>();

		String attr = "img src";
		String content = null;

		int indexSub = str.indexOf(attr);

		if (indexSub != -1) {

			StringBuffer strBuff = new StringBuffer();

			// Reads from 9 characters past the first "img src" up to the next double quote; later
			// images are ignored.
			for (int i = (indexSub + 9); i < str.length(); i++) {
				if (!(str.substring(i, (i + 1))).equals("\""))
					strBuff.append(str.substring(i, (i + 1)));
				else
					break;
			}

			content = strBuff.toString();
		}

		// The list always has exactly one element, which is null when "img src" is absent.
		result.add(content);
		return result;

	}
	
	public static String changeDateEnglishtoThai(String dateUpdate) {

		String toReturn = null;

		return toReturn;

	}

	public static String convertStreamToString(java.io.InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				// Every line gets "\n", so CRLF input comes back with LF endings and a trailing
				// newline; bytes are decoded with the platform default charset.
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			// On a read error the text gathered so far is returned.
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	public static class DateUtil {

		/**
		 * These indexes into the dash-split string mean dates must be in year-month-day order,
		 * such as "2012-03-16"; the fields are non-final statics.
		 */
		public static int YEAR = 0;
		public static int MONTH = 1;
		public static int DATE = 2;

		public static String getDate(String date, int type) {

			String[] dateArray = date.trim().split("-");

			// Appends a trailing space, which callers remove with trim.
			return dateArray[type] + " ";
		}

		public static String convertYearToBC(String year) {

			int yearInt = Integer.parseInt(year.trim());
			// Example: "2012" becomes "2555"; non-numeric input throws NumberFormatException.
			yearInt = yearInt + 543;

			return String.valueOf(yearInt);

		}

		public static String convertMonthFromNumberToText(String month) {
			String s = month.trim();

			// Only zero-padded "01" to "12" match; "3" or "13" gives "".
			if (s.equals("01"))
				return "มกราคม";
			else if (s.equals("02"))
				return "กุมภาพันธ์";
			else if (s.equals("03"))
				return "มีนาคม";
			else if (s.equals("04"))
				return "เมษายน";
			else if (s.equals("05"))
				return "พฤษภาคม";
			else if (s.equals("06"))
				return "มิถุนายน";
			else if (s.equals("07"))
				return "กรกฎาคม";
			else if (s.equals("08"))
				return "สิงหาคม";
			else if (s.equals("09"))
				return "กันยายน";
			else if (s.equals("10"))
				return "ตุลาคม";
			else if (s.equals("11"))
				return "พฤษจิกายน";
			else if (s.equals("12"))
				return "ธันวาคม";
			else
				return "";
		}

		public static String convertSimpleDateFormat(String date) {

			String day = getDate(date, DATE);
			String month = getDate(date, MONTH);
			String year = getDate(date, YEAR);

			int yearInt = Integer.parseInt(year.trim());
			yearInt = yearInt + 543;

			// Example: "2012-03-16" becomes "16/03/2555".
			return (day.trim() + "/" + month.trim() + "/" + String.valueOf(yearInt));

		}

	}

	public static String getEmail(Context mContext) {
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		String possibleEmail = null;
		Account[] accounts = AccountManager.get(mContext).getAccounts();
		// Keeps the last account whose name matches the email pattern, or null if none does.
		for (Account account : accounts) {
			if (emailPattern.matcher(account.name).matches()) {
				possibleEmail = account.name;
			}
		}
		return possibleEmail;
	}

	public static String getDeviceID(Context mContext) {
		final TelephonyManager phonyManager = (TelephonyManager) mContext.getSystemService(
				Context.TELEPHONY_SERVICE);
		String tmDevice = phonyManager.getDeviceId();

		// A null identifier is replaced by "unavailable" so the concatenation below never prints
		// "null".
		if (tmDevice == null)
			tmDevice = "unavailable";

		String type = "ANDID=";
		// The prefix is chosen by phone type and joined without a separator, e.g. a GSM phone
		// gives "IMEI" plus the id; other types keep "ANDID=".
		switch (phonyManager.getPhoneType()) {
		case (TelephonyManager.PHONE_TYPE_GSM):
			type = "IMEI";
			return type + tmDevice;
		case (TelephonyManager.PHONE_TYPE_CDMA):
			type = "MEIDESN";
			return type + tmDevice;
		case (TelephonyManager.PHONE_TYPE_NONE):
			type = "NONE";
			return type + tmDevice;
		default:
			return type + tmDevice;
		}
	}

	public static String getGmail(Context mContext) {

		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		String possibleEmail = null;
		Account[] accounts = AccountManager.get(mContext).getAccounts();
		for (Account account : accounts) {
			if (emailPattern.matcher(account.name).matches()) {
				possibleEmail = account.name;

				// Prefer a Gmail address; otherwise fall back to the last match
				if (possibleEmail.contains("@gmail.com"))
					return possibleEmail;
			}
		}
		// Null when no account matches the email pattern.
		return possibleEmail;

	}
}
