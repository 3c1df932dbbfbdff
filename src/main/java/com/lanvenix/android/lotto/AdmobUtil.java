/*
 * Loads and shows a full-screen interstitial ad unless the stored UPGRADE_STATUS preference is
 * true. showExitAds must run first to create and load the ad, which displayInterstitial later
 * shows. A counter shared through GlobalConstants spaces out how often the ad appears.
 */
package com.lanvenix.android.lotto;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobUtil {
	private InterstitialAd interstitial;

	public void showExitAds(Context _context) {
		boolean mStatus = GlobalConstants.getPrefBoolean("UPGRADE_STATUS", _context);

		if (!mStatus) {
			// Create the interstitial.
			interstitial = new InterstitialAd(_context);
			interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

			// Create ad request.
			AdRequest adRequest = new AdRequest.Builder().build();

			interstitial.loadAd(adRequest);

			interstitial.setAdListener(new AdListener() {
				public void onAdLoaded() {
				}

				public void onAdFailedToLoad(int errorCode) {
				}
			});
		}
	}

	public void displayInterstitial(boolean forceFinish, Activity _activity) {
		boolean mStatus = GlobalConstants.getPrefBoolean("UPGRADE_STATUS", _activity);
		if (!mStatus) {
			// Shows only when the ad has loaded and the counter is 0. After a show the counter
			// goes 1, 2, 3, resets to 0 on the fourth call, and the fifth call may show again.
			if (interstitial != null && interstitial.isLoaded() && GlobalConstants.mIsInterstitialsShownYet == 0) {
				interstitial.show();
				GlobalConstants.mIsInterstitialsShownYet ++;
				if(forceFinish)
					_activity.finish();
			} else if (GlobalConstants.mIsInterstitialsShownYet > 2) {
				GlobalConstants.mIsInterstitialsShownYet = 0;
			} else {
				GlobalConstants.mIsInterstitialsShownYet ++;
			}
		}
	}
}
