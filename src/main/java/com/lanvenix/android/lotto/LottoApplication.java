package com.lanvenix.android.lotto;

import android.app.Application;

import com.lanvenix.android.lotto.util.CMPrefUtil;

public class LottoApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		CMPrefUtil.init(this);
	}
}
