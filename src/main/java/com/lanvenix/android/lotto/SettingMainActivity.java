/*
 * Shows a settings list whose tapped row position picks the action: opening a site, the preference
 * screen, the advertising page, the fan page, showing the device registration ID, or the
 * subscription screen. onCreate binds the list, enables the up arrow and then attaches the click
 * listener, which needs the bound list.
 */
package com.lanvenix.android.lotto;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lanvenix.android.lotto.activity.AdvertisingWebViewActivity;
import com.lanvenix.android.lotto.activity.CMPreferenceActivity;
import com.lanvenix.android.lotto.activity.SubscribeActivity;

public class SettingMainActivity extends ActionBarActivity {
	
	private ActionBar actionBar;
	private ListView settingList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		bindWidgets();
		setupActionBar();
		setSettingListener();		
	}
	
	/**
	 * Results from activities started here are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
	}
	
    private void setupActionBar() {
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
    }	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			default:
				break;
		}
		// Returns true for every item, so each one counts as handled.
		return true;
	}

    
	@Override
	public void onDestroy() {		
		super.onDestroy();
	}
	
	private void bindWidgets(){
		settingList = (ListView)findViewById(R.id.settingList);
	}
	
	private void setSettingListener(){
		settingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Cases 0 to 3 only build an intent and share the startActivity call at the end;
				// cases 4 and 5 return early.
				Intent _intent = null;
				switch (position) {
					case 0:
						String LanveNixSite = getString(R.string.lanvenix_site);
						_intent = new Intent(Intent.ACTION_VIEW);
						_intent.setData(Uri.parse(LanveNixSite));
						break;
					case 1:
						_intent = new Intent(SettingMainActivity.this,CMPreferenceActivity.class);
						break;
					case 2:
						_intent = new Intent(SettingMainActivity.this,AdvertisingWebViewActivity.class);
						break; 
					case 3:
						String DeveloperSite = getString(R.string.fanpage_site);
						_intent = new Intent(Intent.ACTION_VIEW);
						_intent.setData(Uri.parse(DeveloperSite));
						break;
					case 4:
						
						// Shows only the first 10 characters; with no stored ID the eleven-zero
						// fallback shows ten zeros.
						String regID = Prefs.get(getApplicationContext()).getString("deviceRegistrationID", "00000000000");
						Toast.makeText(getApplicationContext(), regID.substring(0, 10), Toast.LENGTH_LONG).show();
												
						return;
					case 5:
						// Starts its own activity and returns, so the shared startActivity below
						// is skipped.
						Intent subscribe = new Intent(SettingMainActivity.this, SubscribeActivity.class);
						startActivity(subscribe);
						return;
					default:
						break;
				}
				startActivity(_intent);
			}
		});
	}

}
