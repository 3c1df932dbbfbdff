package com.lanvenix.feed.util;

import org.json.JSONObject;

public class CMXmlJsonConvertor {

	/**
	 * The text of key in one feed item (a JSONObject from CMFeedJsonUtil.feed); "" when it is
	 * missing.
	 */
	public static String getValue(Object item, String key) {
		return ((JSONObject) item).optString(key);
	}
}
