/*
 * Network helpers. doGetURL returns the response body stream only for status 200, and doPostURL
 * form-encodes pairs as UTF-8 and returns the body stream whatever the status. The two
 * convertInputStreamtoString methods drain those streams into a String, returning an empty string
 * when there is no stream. Most failures become null or an empty string rather than exceptions, so
 * callers must check for them. haveInternet inspects the active network, and postHttpData and
 * postFeedback return the raw HttpResponse, or null on error.
 */
package com.lanvenix.android.lotto.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HttpUtil {
	/**
	 * Concatenating the Class object adds its toString, "class " followed by the full class name.
	 */
	private static final String TAG = "CM Thai Lotto - " + (HttpUtil.class);

	public static InputStream doGetURL(String _url) {
		final int STATUS_OK = 200;
		InputStream is = null;

		try {
			URL url = new URL(_url);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

			// Only the connect phase is limited, to 40,000 ms; reading uses the connection's
			// default.
			urlConnection.setConnectTimeout(40 * 1000);
			urlConnection.connect();

			int status = urlConnection.getResponseCode();

			CMLog.log(TAG, "connectInternet ResponseCode " + status);

			// Any other status, including a redirect such as 301, returns null. The stream that is
			// handed back must be closed by the caller.
			if (status == STATUS_OK) {
				is = urlConnection.getInputStream();
			}

		} catch (MalformedURLException e) {
			// All three catch blocks log, print the stack trace and fall through to return null.
			CMLog.log(TAG, "connectInternet Connection Failed " + e.getMessage() + " " + _url);
			e.printStackTrace();
		} catch (IOException e) {
			CMLog.log(TAG, "connectInternet Connection Failed " + e.getMessage() + " " + _url);
			e.printStackTrace();
		} catch (Exception e) {
			CMLog.log(TAG, "connectInternet Connection Failed " + e.getMessage() + " " + _url);
			e.printStackTrace();
		}

		return is;
	}

	public static InputStream doPostURL(String _url, List<NameValuePair> _nameValuePairs) {
		
		InputStream is = null;
		
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(_url);

		// Protocol and IO errors are swallowed and give null. The status code is not checked, so
		// an error page's body is returned like any other.
		try {
			// Encodes the pairs as an application/x-www-form-urlencoded body, for example a=1&b=2,
			// in UTF-8.
			httppost.setEntity(new UrlEncodedFormEntity(_nameValuePairs, "UTF-8"));
			HttpResponse response = httpclient.execute(httppost);
			
			is = response.getEntity().getContent();
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}

		return is;
	}

	public static String convertInputStreamtoString(String _url) throws IOException {

		Writer writer;
		// A non-200 status or a failed request yields a null stream, and the method then returns
		// an empty string.
		InputStream is = doGetURL(_url);

		String s = "";

		if (is != null) {

			writer = new StringWriter();

			char[] buffer = new char[1024];
			try {
				Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				int n;
				// Reads in chunks of 1024 chars. For 2,500 chars the reads return 1024, 1024, 452
				// and then -1.
				while ((n = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, n);
				}
			} finally {
				// Runs even if reading throws, and that IOException then goes to the caller.
				is.close();
			}
			s = writer.toString();
		}

		return s;
	}

	public static String convertInputStreamtoStringV2(String _url, List<NameValuePair> _nameValuePairs) throws IOException {

		Writer writer;
		// The POST counterpart of convertInputStreamtoString: a null stream gives an empty string,
		// and the stream is closed in finally.
		InputStream is = doPostURL(_url, _nameValuePairs);

		String s = "";

		if (is != null) {

			writer = new StringWriter();

			char[] buffer = new char[1024];
			try {
				Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				int n;
				while ((n = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, n);
				}
			} finally {
				is.close();
			}
			s = writer.toString();
		}

		return s;
	}

	public static boolean haveInternet(Context _context) {
		final ConnectivityManager connectivityManager = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		// No active network, or one that is not connected, means false. A roaming or any other
		// connected network means true.
		if (info == null || !info.isConnected()) {
			return false;
		}
		if (info.isRoaming()) {

			return true;
		}
		return true;
	}

	public static HttpResponse postHttpData(String url, List<NameValuePair> param) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);

		HttpResponse response = null;

		// Any exception is logged through String.valueOf, which turns a null message into "null",
		// and the method then returns null.
		try {
			httppost.setEntity(new UrlEncodedFormEntity(param, "UTF-8"));
			response = httpclient.execute(httppost); // Execute HTTP Post Request

		} catch (Exception e) {
			Log.i("lottoapp", String.valueOf(e.getMessage()));
		}

		return response;
	}

	public static HttpResponse postFeedback(String _feedbackMsg, String _deviceID, String _deviceInfo, String _appVer) {

		// The 2 is only an initial capacity; the list grows to hold all six pairs.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

		nameValuePairs.add(new BasicNameValuePair("udid", _deviceID));
		nameValuePairs.add(new BasicNameValuePair("feedback", _feedbackMsg));
		nameValuePairs.add(new BasicNameValuePair("appVersion", _appVer));
		nameValuePairs.add(new BasicNameValuePair("deviceInfo", _deviceInfo));
		// Every feedback post carries the same fixed app name and credential fields.
		nameValuePairs.add(new BasicNameValuePair("appName", "and_lotto"));
		nameValuePairs.add(new BasicNameValuePair("creden", "YOUR_FEEDBACK_CREDENTIAL"));

		return postHttpData("http://www.lotto-service.example/biz/products/send_mail_iphone_allapp_feedback.php", nameValuePairs);
	}

}// end class
