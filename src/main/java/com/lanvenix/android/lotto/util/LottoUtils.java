/*
 * Server-facing lotto operations. It fetches the last draw date and the list of available dates,
 * and formats those dates for display with the month as text and the year through convertYearToBC.
 * It fetches lotto content by GET or formula content by POST, and stores either in PreferenceUtils
 * under the trimmed date key. It checks a number against a date, caches the raw JSON, and parses
 * it through JsonUtils. Network failures reach here as empty strings, which are not cached.
 */
package com.lanvenix.android.lotto.util;

import android.content.Context;

import com.lanvenix.android.lotto.beans.CheckingResultBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class LottoUtils {

	public static String getLastDateFromServer() throws IOException {
		return HttpUtil.convertInputStreamtoString("http://www.lotto-service.example/lotto/getStartDay.php?");
	}

	public static String[] getAllAvailableDateFromServer() throws IOException {

		// The reply is split on a literal '|', since split takes a regex.
		String[] avaliableDate = HttpUtil.convertInputStreamtoString("http://lotto-service.example/lotto/getdate").split("\\|");
		// the first two fields of the response are skipped; a reply without them, such as the
		// empty one of a failed request, gives no dates
		String[] avaliableDateNew = new String[Math.max(avaliableDate.length - 2, 0)];

		// For the reply "x|y|d1|d2" the split gives four parts, and the result is {d1, d2}.
		for (int i = 2; i < avaliableDate.length; i++) {
			avaliableDateNew[i - 2] = avaliableDate[i];
		}

		return avaliableDateNew;
	}

	public static String[] convertAvailableDateForShow(String[] availableDate) throws IOException {

		// Gives one display string per input date, in the same order.
		String[] avaliableDateNew = new String[availableDate.length];

		for (int i = 0; i < availableDate.length; i++) {

			String originaldate = availableDate[i];

			// Each date component is extracted by StringUtil.DateUtil and then joined as day,
			// month text, era prefix and converted year.
			String day = StringUtil.DateUtil.getDate(originaldate, StringUtil.DateUtil.DATE);
			String year = StringUtil.DateUtil.getDate(originaldate, StringUtil.DateUtil.YEAR);
			String month = StringUtil.DateUtil.getDate(originaldate, StringUtil.DateUtil.MONTH);

			String convertdate = day + " " + StringUtil.DateUtil.convertMonthFromNumberToText(month) + " " + "พ.ศ. " + StringUtil.DateUtil.convertYearToBC(year);
			avaliableDateNew[i] = convertdate;
		}

		return avaliableDateNew;
	}

	public static String getLottoRemotely(Context _context, String _url, String lastDateKey) throws IOException {

		// nextInt(15) yields 0 to 14, so the dummy value is 65 to 79 and the URL changes between
		// calls.
		int dummy = new Random().nextInt(15) + 65;
		// The date key is appended with no separator before "&dummy=N", so _url must already carry
		// the start of the query string.
		final String finalUrl = _url + lastDateKey + "&dummy=" + dummy;

		String content = HttpUtil.convertInputStreamtoString(finalUrl);

		// Caches only a non-empty reply under a non-empty key. The key is trimmed for storage, but
		// the URL used it untrimmed.
		if (content != null && !content.equals("") && !lastDateKey.equals("")) {
			PreferenceUtils.saveHTMLcontentToPREFS(_context, lastDateKey.trim(), content);
			PreferenceUtils.saveAvailabledateToPREFS(_context, lastDateKey.trim());
		}

		return content;
	}

	public static String getFormulaRemotely(Context _context, String _url, String lastDateKey) throws IOException {

		List<NameValuePair> _nameValuePairs = new ArrayList<NameValuePair>(1);
		// Every formula request posts this single fixed form field.
		NameValuePair _nameValuePair = new BasicNameValuePair("LottoCode", "CMLottoStatistics");
		_nameValuePairs.add(_nameValuePair);

		// The date key is appended straight to _url, and the reply is cached the same way as in
		// getLottoRemotely.
		String content = HttpUtil.convertInputStreamtoStringV2(_url + lastDateKey, _nameValuePairs);

		if (content != null && !content.equals("") && !lastDateKey.equals("")) {
			PreferenceUtils.saveHTMLcontentToPREFS(_context, lastDateKey.trim(), content);
			PreferenceUtils.saveAvailabledateToPREFS(_context, lastDateKey.trim());
		}

		return content;

	}

	public static CheckingResultBean getCheckResultFromUrl(Context _context, String _url, String number, String date) throws IOException, JSONException {

		// The date and number go into the query without URL encoding, so _url must end with "?" or
		// "&".
		String jsonString = HttpUtil.convertInputStreamtoString(_url + "date=" + date + "&number=" + number);

		if (jsonString != null && !jsonString.equals("")) {
			// The raw JSON is saved before parsing, so a reply that later fails to parse is still
			// stored.
			PreferenceUtils.saveCheckingResult(_context, jsonString, number, date);
		}

		// An empty reply reaches JSONArray and throws JSONException.
		return JsonUtils.getCheckingResultBean(jsonString);
	}

	/**
	 * Parses JSON already cached in preferences, with the same rules as a fresh server reply.
	 */
	static public  CheckingResultBean getCheckResultFromJsonString(String jsonString) throws IOException, JSONException {
		return JsonUtils.getCheckingResultBean(jsonString);
	}

}
