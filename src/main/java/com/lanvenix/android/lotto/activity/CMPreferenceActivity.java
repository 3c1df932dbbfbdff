package com.lanvenix.android.lotto.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvenix.android.lotto.R;
import com.lanvenix.android.lotto.util.HttpUtil;
import com.lanvenix.android.lotto.util.StringUtil;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * The app's preference screen: the user's feedback is posted with the device id, the device info
 * and the app version, and the server's reply is shown.
 */
public class CMPreferenceActivity extends Activity {

	private EditText mFeedbackEditText;
	private Button mSendButton;
	private TextView mReplyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preference);
		bindWidget();
		setWidgetListener();
	}

	private void bindWidget() {
		mFeedbackEditText = (EditText) findViewById(R.id.feedbackEditText);
		mSendButton = (Button) findViewById(R.id.sendFeedbackButton);
		mReplyText = (TextView) findViewById(R.id.feedbackReplyText);
	}

	private void setWidgetListener() {
		mSendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String feedback = mFeedbackEditText.getText().toString();
				final String deviceID = StringUtil.getDeviceID(getApplicationContext());
				final String deviceInfo = Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
				final String appVersion = getAppVersion();
				final Handler mHandler = new Handler();
				new Thread(new Runnable() {
					public void run() {
						String reply;
						try {
							HttpResponse response = HttpUtil.postFeedback(feedback, deviceID, deviceInfo, appVersion);
							reply = EntityUtils.toString(response.getEntity(), "UTF-8");
						} catch (Exception e) {
							reply = "Feedback could not be sent";
						}
						final String finalReply = reply;
						mHandler.post(new Runnable() {
							public void run() {
								mReplyText.setText(finalReply);
							}
						});
					}
				}).start();
			}
		});
	}

	private String getAppVersion() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}
}
