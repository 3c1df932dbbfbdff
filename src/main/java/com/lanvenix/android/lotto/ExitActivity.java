/*
 * Exit screen that shows a statistics web page, offers an upgrade, and closes both itself and the
 * main LottoActivity when the user confirms leaving or presses back. bindWidgets wires the views
 * and starts the page load during onCreate. The WebView client sends links containing only_upgrade
 * to UpgradeActivity for users who have not upgraded.
 */
package com.lanvenix.android.lotto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.apache.http.util.EncodingUtils;

public class ExitActivity extends ActionBarActivity implements View.OnClickListener {

    private Toolbar toolbar;

    private WebView mGraphWebView15Days;

    private TextView mExitTextView;

    private ImageView mUpgradeButton;

    private TextView mTextHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	setContentView(R.layout.activity_exit);

	this.bindWidgets();
	this.setWidgetEventListener();
    }

    @Override
    protected void onResume() {
	super.onResume();
	// Any exception from showing the interstitial is caught and ignored, including a
	// NullPointerException if LottoActivity.admobUtil is unset, so the screen still resumes.
	try {

	    LottoActivity.admobUtil.displayInterstitial(false, this);
	} catch (Exception e) {
	}
    }

    private void bindWidgets() {
	
	toolbar = (Toolbar) findViewById(R.id.toolbar);
	mTextHeader = (TextView) findViewById(R.id.text_header);
	
	// The toolbar is optional in the layout, and the header text is set only when it exists.
	if (toolbar != null) {
	    setSupportActionBar(toolbar);
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	    toolbar.setNavigationIcon(R.drawable.ic_action_navigation_back);
	    mTextHeader.setText(getString(R.string.header_formula));
	}

	mGraphWebView15Days = (WebView) findViewById(R.id.graphWebView_15days);
	mExitTextView = (TextView) findViewById(R.id.exitTextView);
	mUpgradeButton = (ImageView) findViewById(R.id.upgradeButton);

	mExitTextView.setOnClickListener(this);
	mUpgradeButton.setOnClickListener(this);

	loadGraphs(mGraphWebView15Days, 15);

	// The button is hidden once the UPGRADE_STATUS preference is true, the same check the link
	// handler uses.
	if (GlobalConstants.getPrefBoolean("UPGRADE_STATUS", getApplicationContext())) {
	    mUpgradeButton.setVisibility(View.GONE);
	} else {
	    mUpgradeButton.setVisibility(View.VISIBLE);
	}

    }

    private void setWidgetEventListener() {
    }

    private void loadGraphs(WebView webview, int interval) {
	// Loads the page with a POST request whose body carries a lotto code form field.
	webview.postUrl("http://www.lotto-stats.example/lotto/showDataStatisticsWeb.php", EncodingUtils.getBytes("LottoCode=YOUR_LOTTO_CODE", "BASE64"));
	webview.setWebChromeClient(new WebChromeClient() {

	    @Override
	    public void onProgressChanged(WebView view, int progress) {
		// Scaled by 100 because the activity progress range is 0 to 10000, while WebView reports
		// progress from 0 to 100.
		setProgress(progress * 100);
	    }
	});
	webview.setWebViewClient(new WebViewClient() {

	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {

		// Returning true stops the WebView from loading the link, while the super result lets the
		// WebView load it itself.
		boolean isOver = false;

		// For users who have not upgraded, a link containing only_upgrade opens UpgradeActivity
		// instead of loading. Upgraded users load it like any other link.
		if (url.contains("only_upgrade")) {

		    if (!GlobalConstants.getPrefBoolean("UPGRADE_STATUS", getApplicationContext())) {
			startActivity(new Intent(getApplicationContext(), UpgradeActivity.class));
			isOver = true;
		    } else {
			isOver = super.shouldOverrideUrlLoading(view, url);
		    }
		} else {
		    isOver = super.shouldOverrideUrlLoading(view, url);
		}

		return isOver;

	    }

	    @Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	    }

	    @Override
	    public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	    }

	    @Override
	    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Toast.makeText(getApplicationContext(), "Oh no! " + description, Toast.LENGTH_SHORT).show();
	    }

	});
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	// Inflate the menu; this adds items to the action bar if it is present.
	getMenuInflater().inflate(R.menu.menu_exit, menu);
	return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	boolean isOver = false;
	int id = item.getItemId();

	// Only the toolbar's home arrow is handled here, and it closes this screen; other items go to
	// the superclass.
	switch (id) {
	case android.R.id.home:
	    finish();
	    isOver = true;
	    break;
	default:
	    break;
	}

	if (!isOver)
	    return super.onOptionsItemSelected(item);

	return isOver;
    }

    @Override
    public void onClick(View v) {

	switch (v.getId()) {
	case R.id.upgradeButton:
	    startActivity(new Intent(getApplicationContext(), UpgradeActivity.class));
	    break;
	case R.id.exitTextView:
	    // Finishes the main LottoActivity through its static reference as well as this screen, so
	    // confirming the exit leaves neither open.
	    LottoActivity.thisLottoActivity.finish();
	    finish();
	    break;
	default:
	    break;
	}

    }

    @Override
    public void onBackPressed() {
	// Back behaves like the exit text: it closes the main activity too, not just this screen.
	LottoActivity.thisLottoActivity.finish();
	finish();
	super.onBackPressed();
    }

}
