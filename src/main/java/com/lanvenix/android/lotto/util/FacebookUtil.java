package com.lanvenix.android.lotto.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import standin.facebook.FacebookSignIn;

/**
 * Signs the user in with Facebook (here through the sign-in stand-in) and keeps the user's id,
 * email and name; the listener hears of a successful sign-in.
 */
public class FacebookUtil {

	public String fb_id;
	public String fb_email;
	public String fb_name;

	private Activity mActivity;
	private OnFacebookLoginListener mListener;

	public FacebookUtil(Activity _activity, Bundle _savedInstanceState, OnFacebookLoginListener _listener) {
		mActivity = _activity;
		mListener = _listener;
	}

	public boolean isLoggedIn() {
		return fb_id != null;
	}

	public void loginFB() {
		FacebookSignIn.User user = FacebookSignIn.logIn();
		if (user == null) {
			Toast.makeText(mActivity, "Facebook sign-in was refused", Toast.LENGTH_LONG).show();
			return;
		}
		fb_id = user.id;
		fb_email = user.email;
		fb_name = user.name;
		mListener.onLoggedIn();
	}

	/**
	 * The sign-in stand-in answers at once, so no activity result carries it.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
