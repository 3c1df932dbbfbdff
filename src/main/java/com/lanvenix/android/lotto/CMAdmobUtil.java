package com.lanvenix.android.lotto;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class CMAdmobUtil {

	/**
	 * Requests a banner on the given AdView.
	 */
	public static void requestAdmob(AdView _adView, Activity _activity) {
		_adView.loadAd(new AdRequest.Builder().build());
	}
}
