/*
 * Stand-in for Google Mobile Ads (not served here, and an ad service is not rebuilt): a request
 * carries nothing, since the stand-in never has an ad to give.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static final int ERROR_CODE_NO_FILL = 3;

	private AdRequest() {
	}

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
