/*
 * Loads a URL through ServerHandler, posting postData when it is non-null, and copies each element
 * of the JSON array reply into a list.
 */
package com.lanvenix.feed.util;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;

public class CMFeedJsonUtil {
	public static ArrayList<Object> feed(String feedUrl, ArrayList<NameValuePair> postData) {
		ArrayList<Object> retValue = null;
		try {
			retValue = new ArrayList<Object>();

			String jsonStr;
			if (postData == null) {
				jsonStr = ServerHandler.loadInfo(feedUrl);
			} else {
				jsonStr = ServerHandler.doPost(feedUrl, postData);
			}

			JSONArray jsonArr = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArr.length(); i++) {
				retValue.add(jsonArr.get(i));
			}

		} catch (Exception e) {
			// Any failure, including a non-array reply, returns null rather than a partial list.
			retValue = null;
		}
		return retValue;
	}
}
