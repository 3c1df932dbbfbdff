/*
 * Holds app-wide static values: the external storage root, a folder under it, preference key names
 * and server endpoint URLs.
 */
package com.lanvenix.android.lotto.util;

import android.os.Environment;

public class GlobalConstant {

	/**
	 * A mutable static counter shared across the app, unlike the constants around it.
	 */
	public static int mIsInterstitialsShownYet = 0;
	/**
	 * Read once when the class loads, so a later change of storage does not update it.
	 */
	public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static final String RATE_FOLDER = SDCARD_PATH + "/exchangeRate/";

	public static final String TV_BOOKMARK_KEY = "TV_BOOKMARK_KEY";
	public static final String FEED_HOUSE_OPINION = "http://www.lotto-service.example/pro/cmcms_lotto/page/backEnd/opinionFeed.php";
	public static final String FEED_PRE_HOUSE_OPINION = "http://www.lotto-service.example/pro/cmcms_lotto/page/backEnd/opinionPreFeed.php";
	public static final String SUBMIT_HOUSE_OPINION = "http://www.lotto-service.example/pro/cmcms_lotto/page/backEnd/submit_house_opinion.php";
	public static final String LIKE_HOUSE_OPINION = "http://lotto-service.example/pro/cmcms_lotto/page/backEnd/submit_house_opinion_like.php";
	public static final String FB_NAME = "FB_NAME";
	public static final String FB_EMAIL = "FB_EMAIL";
	public static final String FB_ID = "FB_ID";
	public static final String FB_LOGIN = "FB_LOGIN";
}
