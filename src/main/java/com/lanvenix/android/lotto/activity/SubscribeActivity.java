package com.lanvenix.android.lotto.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvenix.android.lotto.R;
import com.lanvenix.android.lotto.util.SharePreferenceUtil;
import com.lanvenix.android.lotto.util.StringUtil;

import standin.billing.Billing;

/**
 * Shows the subscription of the user's Gmail account; subscribing is a purchase, so it is kept
 * only when paid.
 */
public class SubscribeActivity extends Activity {

	private TextView mStateText;
	private Button mSubscribeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase);
		bindWidget();
		setWidgetListener();
		showState();
	}

	private void bindWidget() {
		mStateText = (TextView) findViewById(R.id.purchaseText);
		mSubscribeButton = (Button) findViewById(R.id.purchaseButton);
		mSubscribeButton.setText(getString(R.string.subscribe));
	}

	private void showState() {
		mStateText.setText(getString(R.string.subscribe_state, SharePreferenceUtil.getAccount(this),
				String.valueOf(SharePreferenceUtil.isUserSubScribe(this))));
	}

	private void setWidgetListener() {
		mSubscribeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Billing.purchase(SubscribeActivity.this, "subscribe")) {
					SharePreferenceUtil.setAccount(getApplicationContext(), StringUtil.getGmail(getApplicationContext()));
					SharePreferenceUtil.setUserSubScribe(getApplicationContext(), true);
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.not_paid), Toast.LENGTH_LONG).show();
				}
				showState();
			}
		});
	}
}
