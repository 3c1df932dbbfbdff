/*
 * Covers the exit screen, the interstitial counter and the more-apps panel of the main screen.
 * setUp starts the stub server and builds LottoActivity first, because the exit test expects
 * finishing the exit screen to finish that activity too, and the other tests use it as their
 * context. Upgrade status is written through GlobalConstants.setPreBoolean and read back by
 * screens built later, so each test checks the unpaid path before it sets the flag.
 */
package com.lanvenix.android.lotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ExitAndMoreAppTest {

	private LottoActivity lotto;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		lotto = Robolectric.buildActivity(LottoActivity.class).setup().get();
	}

	@Test
	public void exitClosesTheAppAndOffersTheUpgradeOnlyToUnpaidUsers() {
		ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
		assertEquals(View.VISIBLE, exit.findViewById(R.id.upgradeButton).getVisibility());
		WebView graph = (WebView) exit.findViewById(R.id.graphWebView_15days);
		// The exit page's WebViewClient claims an upgrade-only link by returning true, and it
		// starts UpgradeActivity instead of loading the page.
		assertTrue(shadowOf(graph).getWebViewClient().shouldOverrideUrlLoading(graph, "http://www.lotto-stats.example/lotto/more.php?only_upgrade=1"));
		assertEquals(UpgradeActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());

		exit.findViewById(R.id.upgradeButton).performClick();
		assertEquals(UpgradeActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
		exit.findViewById(R.id.exitTextView).performClick();
		// The exit text closes both the exit screen and the main screen.
		assertTrue(exit.isFinishing() && lotto.isFinishing());

		// A new ExitActivity is built because the button's visibility is decided when the screen
		// is created.
		GlobalConstants.setPreBoolean(GlobalConstants.UPGRADE_STATUS, true, lotto);
		ExitActivity upgraded = Robolectric.buildActivity(ExitActivity.class).setup().get();
		assertEquals(View.GONE, upgraded.findViewById(R.id.upgradeButton).getVisibility());
	}

	@Test
	public void interstitialCounterCyclesAndStopsOnceUpgraded() {
		AdmobUtil admob = new AdmobUtil();
		admob.showExitAds(lotto);
		// The counter is set to 0 after showExitAds so the expected sequence starts from a known
		// value.
		GlobalConstants.mIsInterstitialsShownYet = 0;
		// Four calls make one cycle: the counter climbs 1, 2, 3, wraps to 0, then starts again at
		// 1.
		int[] expected = { 1, 2, 3, 0, 1 };
		for (int count : expected) {
			admob.displayInterstitial(true, lotto);
			assertEquals(count, GlobalConstants.mIsInterstitialsShownYet);
		}
		// Once upgraded, a further call leaves the counter where the cycle left it, at 1.
		GlobalConstants.setPreBoolean(GlobalConstants.UPGRADE_STATUS, true, lotto);
		admob.displayInterstitial(true, lotto);
		assertEquals(1, GlobalConstants.mIsInterstitialsShownYet);
	}

	@Test
	public void moreAppsPanelTogglesShowsBadgesAndOpensApps() {
		// Registers the package with a launcher activity so the first app counts as installed. The
		// second app's package is never registered.
		String installed = "com.lanvenix.droidslator.dictbundle";
		ShadowPackageManager pm = shadowOf(lotto.getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = installed;
		pm.installPackage(info);
		ComponentName main = new ComponentName(installed, installed + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, launcher);

		View panel = lotto.findViewById(R.id.moerAppRelativeLayout);
		assertEquals(View.GONE, panel.getVisibility());
		shadowOf(lotto).clickMenuItem(R.id.menu_more_app);
		assertEquals(View.VISIBLE, panel.getVisibility());
		// The install badge is hidden for the installed app and shown for the one that is missing.
		assertEquals(View.GONE, lotto.findViewById(R.id.app_1_install).getVisibility());
		assertEquals(View.VISIBLE, lotto.findViewById(R.id.app_2_install).getVisibility());

		// An installed app opens through its launcher activity, and a missing one opens its store
		// details page.
		lotto.findViewById(R.id.app_1_Layout).performClick();
		assertEquals(main, shadowOf(lotto).getNextStartedActivity().getComponent());
		lotto.findViewById(R.id.app_2_Layout).performClick();
		assertEquals("market://details?id=com.lanvenix.droidslator.jp", shadowOf(lotto).getNextStartedActivity().getDataString());

		shadowOf(lotto).clickMenuItem(R.id.menu_more_app);
		assertEquals(View.GONE, panel.getVisibility());
	}
}
