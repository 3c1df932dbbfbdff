/*
 * Tests the settings list, the upgrade and subscription purchases, and feedback, each against the
 * stub server. PaidBilling.setPaid decides whether a purchase succeeds. tearDown sets it back to
 * unpaid so every test starts from the unpaid path. Each purchase test first checks that nothing
 * is stored while unpaid, then pays and checks the stored flag and the visible result.
 */
package com.lanvenix.android.lotto;

import static com.lanvenix.android.lotto.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvenix.android.lotto.activity.AdvertisingWebViewActivity;
import com.lanvenix.android.lotto.activity.CMPreferenceActivity;
import com.lanvenix.android.lotto.activity.SubscribeActivity;
import com.lanvenix.android.lotto.util.SharePreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.billing.PaidBilling;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private SettingMainActivity settings;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		settings = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		PaidBilling.setPaid(false);
	}

	/**
	 * Asserts the list has six rows, clicks one, and returns the Intent it started, which is null
	 * for a row that starts nothing.
	 */
	private Intent row(int position) {
		ListView list = (ListView) settings.findViewById(R.id.settingList);
		assertEquals(6, list.getAdapter().getCount());
		shadowOf(list).performItemClick(position);
		return shadowOf(settings).getNextStartedActivity();
	}

	@Test
	public void eachRowDoesItsJob() {
		assertEquals(settings.getString(R.string.lanvenix_site), row(0).getDataString());
		assertEquals(CMPreferenceActivity.class.getName(), row(1).getComponent().getClassName());
		Intent advertising = row(2);
		assertEquals(AdvertisingWebViewActivity.class.getName(), advertising.getComponent().getClassName());
		AdvertisingWebViewActivity page = Robolectric.buildActivity(AdvertisingWebViewActivity.class, advertising).setup().get();
		// The page's WebView is the first child of the content frame, so the activity sets it
		// directly as its content.
		WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(settings.getString(R.string.advertising_site), shadowOf(web).getLastLoadedUrl());
		assertEquals(settings.getString(R.string.fanpage_site), row(3).getDataString());
		// Row 4 starts no activity. Its result is the toast checked on the next line.
		row(4);
		assertEquals("0000000000", ShadowToast.getTextOfLatestToast());
		assertEquals(SubscribeActivity.class.getName(), row(5).getComponent().getClassName());
	}

	@Test
	public void upgradeIsKeptOnlyWhenPaid() {
		// Built with no extras, the fortune screen still shows an upgrade button that leads to
		// UpgradeActivity.
		AugurNumberActivity fortune = Robolectric.buildActivity(AugurNumberActivity.class).setup().get();
		fortune.findViewById(R.id.upgradeButton).performClick();
		Intent offer = shadowOf(fortune).getNextStartedActivity();
		UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class, offer).setup().get();
		// While unpaid, the purchase shows not_paid and stores nothing. Once paid, it stores the
		// upgrade status and closes the screen, and a fortune screen built later hides its upgrade
		// layout.
		upgrade.findViewById(R.id.purchaseButton).performClick();
		assertEquals(upgrade.getString(R.string.not_paid), ShadowToast.getTextOfLatestToast());
		assertFalse(GlobalConstants.getPrefBoolean(GlobalConstants.UPGRADE_STATUS, upgrade));

		PaidBilling.setPaid(true);
		upgrade.findViewById(R.id.purchaseButton).performClick();
		assertTrue(GlobalConstants.getPrefBoolean(GlobalConstants.UPGRADE_STATUS, upgrade));
		assertTrue(upgrade.isFinishing());
		Intent sent = new Intent().putExtra("startMonth", 5).putExtra("startDay", 1);
		AugurNumberActivity numbers = Robolectric.buildActivity(AugurNumberActivity.class, sent).setup().get();
		assertEquals(android.view.View.GONE, numbers.findViewById(R.id.linearLayout_upgrade).getVisibility());
	}

	@Test
	public void subscriptionIsKeptOnlyWhenPaid() {
		// A Google account is added so that after a paid subscription the state text shows its
		// name. Before that, the text shows "Not Setup" and false.
		shadowOf(AccountManager.get(settings)).addAccount(new Account("somchai@gmail.com", "com.google"));
		SubscribeActivity subscribe = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
		TextView state = (TextView) subscribe.findViewById(R.id.purchaseText);
		subscribe.findViewById(R.id.purchaseButton).performClick();
		assertFalse(SharePreferenceUtil.isUserSubScribe(subscribe));
		assertEquals(subscribe.getString(R.string.subscribe_state, "Not Setup", "false"), state.getText().toString());

		PaidBilling.setPaid(true);
		subscribe.findViewById(R.id.purchaseButton).performClick();
		assertTrue(SharePreferenceUtil.isUserSubScribe(subscribe));
		assertEquals(subscribe.getString(R.string.subscribe_state, "somchai@gmail.com", "true"), state.getText().toString());
	}

	@Test
	public void feedbackReachesTheServer() throws Exception {
		CMPreferenceActivity preferences = Robolectric.buildActivity(CMPreferenceActivity.class).setup().get();
		((EditText) preferences.findViewById(R.id.feedbackEditText)).setText("ขอบคุณครับ");
		// The feedback is posted to the stub server. The reply text fills in later, so the test
		// polls for it.
		preferences.findViewById(R.id.sendFeedbackButton).performClick();
		TextView reply = (TextView) preferences.findViewById(R.id.feedbackReplyText);
		waitFor(() -> reply.getText().toString().startsWith("Thank you, feedback"));
	}
}
