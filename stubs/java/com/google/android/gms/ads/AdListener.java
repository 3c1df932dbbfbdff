/*
 * Stand-in for Google Mobile Ads (not served here, and an ad service is not rebuilt): the
 * listener the app's ads report to. The stand-in never has an ad, so only onAdFailedToLoad is
 * ever called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
