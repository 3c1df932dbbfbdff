package com.lanvenix.android.lotto;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import standin.billing.Billing;

/**
 * Offers the upgrade; only a paid purchase sets UPGRADE_STATUS, which hides the ads and the
 * upgrade banners.
 */
public class UpgradeActivity extends Activity {

	private TextView mUpgradeText;
	private Button mUpgradeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase);
		bindWidget();
		setWidgetListener();
	}

	private void bindWidget() {
		mUpgradeText = (TextView) findViewById(R.id.purchaseText);
		mUpgradeButton = (Button) findViewById(R.id.purchaseButton);
		mUpgradeText.setText(getString(R.string.upgrade_offer));
		mUpgradeButton.setText(getString(R.string.upgrade));
	}

	private void setWidgetListener() {
		mUpgradeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Billing.purchase(UpgradeActivity.this, "upgrade")) {
					GlobalConstants.setPreBoolean(GlobalConstants.UPGRADE_STATUS, true, getApplicationContext());
					Toast.makeText(getApplicationContext(), getString(R.string.upgrade_done), Toast.LENGTH_LONG).show();
					finish();
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.not_paid), Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
