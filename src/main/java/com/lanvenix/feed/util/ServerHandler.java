package com.lanvenix.feed.util;

import com.lanvenix.android.lotto.util.HttpUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * The reply text of a GET or a form POST, "" when the request fails.
 */
public class ServerHandler {

	public static String loadInfo(String url) {
		try {
			return HttpUtil.convertInputStreamtoString(url);
		} catch (IOException e) {
			return "";
		}
	}

	public static String doPost(String url, ArrayList<NameValuePair> postData) {
		try {
			return HttpUtil.convertInputStreamtoStringV2(url, postData);
		} catch (IOException e) {
			return "";
		}
	}
}
