/*
 * Signs the user in to Facebook through FacebookUtil and, once the login listener fires, stores
 * the Facebook id, email and name in preferences and closes itself. Every resume starts a login
 * when FacebookUtil reports no session, and every activity result is forwarded to FacebookUtil.
 */
package com.lanvenix.android.lotto.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanvenix.android.lotto.R;
import com.lanvenix.android.lotto.util.CMPrefUtil;
import com.lanvenix.android.lotto.util.FacebookUtil;
import com.lanvenix.android.lotto.util.OnFacebookLoginListener;

public class FacebookLoginActivity extends Activity {
    private FacebookUtil fbUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_login);

        fbUtil = new FacebookUtil(this, savedInstanceState,
                new OnFacebookLoginListener() {
                    @Override
                    public void onLoggedIn() {
                        // These three keys are what the opinion screens read: FB_ID is compared
                        // against a row's author before a like is sent, and all three are posted
                        // with a new opinion.
                        CMPrefUtil.putString("FB_ID", fbUtil.fb_id);
                        CMPrefUtil.putString("FB_EMAIL", fbUtil.fb_email);
                        CMPrefUtil.putString("FB_NAME", fbUtil.fb_name);
                        FacebookLoginActivity.this.finish();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding is needed because the login flow returns its result to this activity, not to
        // FacebookUtil.
        fbUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate, so fbUtil is already built here.
        if (!fbUtil.isLoggedIn())
            fbUtil.loginFB();
    }
}
