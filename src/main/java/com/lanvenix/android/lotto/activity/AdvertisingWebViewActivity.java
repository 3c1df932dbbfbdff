package com.lanvenix.android.lotto.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.lanvenix.android.lotto.R;

public class AdvertisingWebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getString(R.string.advertising_site));
	}
}
