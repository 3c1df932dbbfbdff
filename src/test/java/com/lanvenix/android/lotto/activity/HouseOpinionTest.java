/*
 * Drives the house-opinion screens in Robolectric against the local lottery server that
 * TestSupport starts before each test. openOpinions clicks the house menu item; if that first
 * opens FacebookLoginActivity, it runs the login and clicks again, and the Intent it returns is
 * used to build HouseForecaseMainActivity. list selects a tab and waits until that tab's list has
 * an adapter, and value reads one field of a row from the adapter's feed entries. The tests check
 * the stored profile, the tab titles and counts, posting an opinion, and likes.
 */
package com.lanvenix.android.lotto.activity;

import static com.lanvenix.android.lotto.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.widget.ListView;

import com.lanvenix.android.lotto.LottoActivity;
import com.lanvenix.android.lotto.R;
import com.lanvenix.android.lotto.TestSupport;
import com.lanvenix.android.lotto.util.CMPrefUtil;
import com.lanvenix.feed.util.CMXmlJsonConvertor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HouseOpinionTest {

	private LottoActivity lotto;

	@Before
	public void setUp() throws Exception {
		// start returns at once when a server already runs, so one server serves the whole run,
		// and opinions posted or liked in one test stay visible to later tests.
		TestSupport.startServer();
		lotto = Robolectric.buildActivity(LottoActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		// Removes the user file set by refusedSignInStoresNothing, so later sign-ins use the
		// default file again.
		System.clearProperty("facebook.user.file");
	}

	private Intent openOpinions() throws Exception {
		shadowOf(lotto).clickMenuItem(R.id.menu_house);
		Intent next = shadowOf(lotto).getNextStartedActivity();
		// With no stored profile, the menu first starts the login screen; after it has run, a
		// second click should start the opinions screen.
		if (next.getComponent().getClassName().equals(FacebookLoginActivity.class.getName())) {
			Robolectric.buildActivity(FacebookLoginActivity.class, next).setup();
			shadowOf(lotto).clickMenuItem(R.id.menu_house);
			// A one-element array lets the lambda store the Intent it tests, since a lambda may
			// only capture effectively final locals; waitFor polls because that Intent may only
			// appear after background work posts to the main looper.
			Intent[] opened = new Intent[1];
			waitFor(() -> (opened[0] = shadowOf(lotto).getNextStartedActivity()) != null);
			next = opened[0];
		}
		return next;
	}

	private ListView list(HouseForecaseMainActivity house, int tab) throws Exception {
		house.getSupportActionBar().setSelectedNavigationItem(tab);
		// The array order must match the tab positions: 0 general, 1 up, 2 down, 3 neutral.
		android.support.v4.app.Fragment[] fragments = { house.generalFragment, house.upFragment, house.downFragment, house.neutralFragment };
		// The fragment's view and the list's adapter only exist once the tab has been shown and
		// its feed has loaded.
		waitFor(() -> fragments[tab].getView() != null && ((ListView) fragments[tab].getView().findViewById(R.id.listview)).getAdapter() != null);
		return (ListView) fragments[tab].getView().findViewById(R.id.listview);
	}

	private String value(ListView list, int position, String key) {
		// Position 0 is the newest opinion, since the server puts new and loaded opinions at the
		// front of its list.
		return CMXmlJsonConvertor.getValue(((HouseOpinionListViewAdapter) list.getAdapter()).feedDataList.get(position), key);
	}

	@Test
	public void signsInThenShowsFourTabsWithTheirCounts() throws Exception {
		Intent intent = openOpinions();
		assertEquals("100000000000001", CMPrefUtil.getString("FB_ID", null));
		assertEquals("somchai@example.com", CMPrefUtil.getString("FB_EMAIL", null));
		assertEquals("Somchai Jaidee", CMPrefUtil.getString("FB_NAME", null));

		HouseForecaseMainActivity house = Robolectric.buildActivity(HouseForecaseMainActivity.class, intent).setup().get();
		ActionBar bar = house.getSupportActionBar();
		assertEquals(4, bar.getTabCount());
		// trends[tab - 1] pairs tab 1 with up, tab 2 with down and tab 3 with neutral; tab 0 has
		// no count in its title.
		String[] trends = { "up", "down", "neutral" };
		for (int tab = 1; tab <= 3; tab++) {
			String count = intent.getStringExtra("count_" + trends[tab - 1]);
			// A title must end with the count in brackets, for example "(3)" when the count_up
			// extra is "3".
			assertTrue(bar.getTabAt(tab).getText().toString().endsWith("(" + count + ")"));
			ListView list = list(house, tab);
			assertEquals(Integer.parseInt(count), list.getAdapter().getCount());
			assertEquals(trends[tab - 1], value(list, 0, "trend"));
		}
		// The general tab lists opinions of every trend, so it must hold at least four rows.
		assertTrue(list(house, 0).getAdapter().getCount() >= 4);
	}

	@Test
	public void refusedSignInStoresNothing() throws Exception {
		// Points the sign-in at a user file that is expected not to exist, so sign-in is refused
		// and no profile is stored.
		System.setProperty("facebook.user.file", "stubs/no-such-user.properties");
		FacebookLoginActivity login = Robolectric.buildActivity(FacebookLoginActivity.class).setup().get();
		assertEquals("Facebook sign-in was refused", ShadowToast.getTextOfLatestToast());
		assertNull(CMPrefUtil.getString("FB_ID", null));
		// After a refusal the login screen must stay open.
		assertFalse(login.isFinishing());
	}

	@Test
	public void postsAnOpinionAndLikesOnlyOthers() throws Exception {
		HouseForecaseMainActivity house = Robolectric.buildActivity(HouseForecaseMainActivity.class, openOpinions()).setup().get();
		ListView all = list(house, 0);
		// Sending with no text typed posts the default message; the new row and the toast arrive
		// separately, so the wait checks both.
		house.findViewById(R.id.sendOpinionBtn).performClick();
		String defaultMessage = house.getString(R.string.default_opinon_message);
		waitFor(() -> value(all, 0, "comment").equals(defaultMessage) && ShadowToast.getTextOfLatestToast() != null);
		assertEquals("100000000000001", value(all, 0, "fbID"));
		assertEquals("Thank you Somchai Jaidee, your opinion was posted", ShadowToast.getTextOfLatestToast());

		// A click on the user's own opinion must show the like-self toast at once, without waiting
		// on the server.
		shadowOf(all).performItemClick(0);
		assertEquals(house.getString(R.string.title_opinion_like_self), ShadowToast.getTextOfLatestToast());

		// Row 1 is expected to be another author's opinion.
		int other = 1;
		String author = value(all, other, "fbID");
		int likes = Integer.parseInt(value(all, other, "likes"));
		shadowOf(all).performItemClick(other);
		// Re-reading fbID checks that the row still belongs to the same author after the list
		// reloads, and the likes must grow by exactly one, e.g. from 5 to 6.
		waitFor(() -> author.equals(value(all, other, "fbID")) && Integer.parseInt(value(all, other, "likes")) == likes + 1);
	}

	@Test
	public void likesInTheUpAndNeutralTabsCountOnThoseOpinions() throws Exception {
		HouseForecaseMainActivity house = Robolectric.buildActivity(HouseForecaseMainActivity.class, openOpinions()).setup().get();
		// Tabs 1 and 3 are the up and neutral lists.
		for (int tab : new int[] { 1, 3 }) {
			ListView list = list(house, tab);
			String author = value(list, 0, "fbID");
			int likes = Integer.parseInt(value(list, 0, "likes"));
			shadowOf(list).performItemClick(0);
			waitFor(() -> author.equals(value(list, 0, "fbID")) && Integer.parseInt(value(list, 0, "likes")) == likes + 1);
		}
	}
}
