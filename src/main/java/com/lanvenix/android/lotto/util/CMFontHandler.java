/*
 * Keeps static font size, name and path fields; convertTextView ignores both arguments and returns
 * null.
 */
package com.lanvenix.android.lotto.util;

import android.content.Context;
import android.widget.TextView;

public class CMFontHandler {
	
	private static int mFontSize;
	private static String mFontName;
	private static String mFontPath;
	
	public CMFontHandler(){}
	
	public TextView convertTextView(TextView _textView, Context _context) {
		return null;
	}
	
}
