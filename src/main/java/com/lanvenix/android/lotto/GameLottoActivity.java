/*
 * Screen with a lotto list and a back button that closes it. This code only finds the two views
 * and wires the button, so the list shows whatever the layout provides.
 */
package com.lanvenix.android.lotto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

public class GameLottoActivity extends Activity {

	private ImageView backBtn;
	private ListView lottoList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_game_lotto);
		
		this.bindWidgets();
		this.setSettingListener();
		
	}
	
	/**
	 * Results from any activities started here are ignored.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	private void bindWidgets() {
		
		backBtn = (ImageView) findViewById(R.id.back_button);
		
		lottoList = (ListView) findViewById(R.id.lottoList);
		
		// Closes this screen only, returning to whatever activity started it.
		backBtn.setOnClickListener(new View.OnClickListener () {

			@Override
			public void onClick(View v) {
				finish();
				
			}
			
		});
		
	}
	
	private void setSettingListener() {
		
		
	}
	
	
}
