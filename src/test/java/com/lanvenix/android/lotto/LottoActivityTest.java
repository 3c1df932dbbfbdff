/*
 * Tests the main screen against the stub server. setUp waits until the result WebView has been
 * given HTML containing "Draw of", because the draw is fetched in the background and each test
 * relies on it being shown. The tests cover the date list, the offline cache, a failed date
 * request, ticket checks and their history, empty input, and menu and back navigation.
 */
package com.lanvenix.android.lotto;

import static com.lanvenix.android.lotto.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mockStatic;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvenix.android.lotto.custom.ShowCheckResultDialog;
import com.lanvenix.android.lotto.util.HttpUtil;
import com.lanvenix.android.lotto.util.LottoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LottoActivityTest {

	private LottoActivity activity;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		activity = Robolectric.buildActivity(LottoActivity.class).setup().get();
		waitFor(() -> shownPage().contains("Draw of"));
	}

	/**
	 * Returns the HTML last passed to loadDataWithBaseURL, or an empty string before any load.
	 */
	private String shownPage() {
		WebView web = (WebView) activity.findViewById(R.id.resultWebView);
		return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void opensOnTheNewestDrawAndPicksAnother() throws Exception {
		assertTrue(shownPage().contains("Draw of 2026-12-16"));
		assertTrue(shownPage().contains("384071"));
		// The static thisLottoActivity field points at the instance just built.
		assertEquals(LottoActivity.thisLottoActivity, activity);

		ListView dates = (ListView) activity.findViewById(R.id.dateListView);
		waitFor(() -> dates.getAdapter() != null);
		// The stub serves four draw dates. Item 1 is shown as a Thai date with a Buddhist-era
		// year, with its whitespace collapsed before it is compared.
		assertEquals(4, dates.getAdapter().getCount());
		assertEquals("01 ธันวาคม พ.ศ. 2569", dates.getAdapter().getItem(1).toString().replaceAll("\\s+", " ").trim());
		shadowOf(dates).performItemClick(1);
		waitFor(() -> shownPage().contains("Draw of 2026-12-01"));
		assertTrue(((TextView) activity.findViewById(R.id.dateTextView)).getText().toString().contains("2569"));
	}

	@Test
	public void showsTheCachedDrawWhenOffline() throws Exception {
		// Clearing the active network before building a second activity makes it start offline. It
		// must then show the draw that the first activity's load left in the cache.
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		activity = Robolectric.buildActivity(LottoActivity.class).setup().get();
		waitFor(() -> shownPage().contains("Draw of 2026-12-16"));
	}

	@Test
	public void aFailedDateRequestGivesNoDates() throws Exception {
		// The static mock replaces HttpUtil only inside this block. An empty reply gives an empty
		// array rather than an exception, and closing the mock restores the real method.
		try (MockedStatic<HttpUtil> http = mockStatic(HttpUtil.class)) {
			http.when(() -> HttpUtil.convertInputStreamtoString(anyString())).thenReturn("");
			assertEquals(0, LottoUtils.getAllAvailableDateFromServer().length);
		}
	}

	/**
	 * Types a number and presses check, then waits for the result dialog, since checking is
	 * asynchronous. The reset keeps a dialog from an earlier check from being returned.
	 */
	private ShowCheckResultDialog check(String number) throws Exception {
		ShadowDialog.reset();
		((TextView) activity.findViewById(R.id.numberEditText)).setText(number);
		activity.findViewById(R.id.checkButton).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		return (ShowCheckResultDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void checksTicketsAndKeepsTheHistoryNewestFirst() throws Exception {
		ShowCheckResultDialog win = check("384071");
		assertTrue(win.isCorrect);
		assertEquals("6,000,000", ((TextView) win.findViewById(R.id.reward)).getText().toString());

		// Two of six digits differ from the winning number, so the similarity is 1 - 2/6, shown as
		// 66.67%.
		ShowCheckResultDialog lose = check("384000");
		assertFalse(lose.isCorrect);
		assertTrue(((TextView) lose.findViewById(R.id.similarityTextView)).getText().toString().contains("66.67%"));

		ListView history = (ListView) activity.findViewById(R.id.historyListView);
		// Both checks are listed, the latest first. Clicking position 0 reopens that check's
		// dialog straight from the history without waiting.
		assertEquals(2, history.getAdapter().getCount());
		ShadowDialog.reset();
		shadowOf(history).performItemClick(0);
		ShowCheckResultDialog again = (ShowCheckResultDialog) ShadowDialog.getLatestDialog();
		assertEquals("384000", ((TextView) again.findViewById(R.id.number)).getText().toString());
	}

	@Test
	public void refusesAnEmptyNumber() throws Exception {
		// An empty number gives only a toast. No dialog opens.
		ShadowDialog.reset();
		activity.findViewById(R.id.checkButton).performClick();
		assertEquals(activity.getString(R.string.enter_number), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	private Intent menu(int id) {
		shadowOf(activity).clickMenuItem(id);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void menuOpensEachScreenAndBackOpensExit() throws Exception {
		assertEquals(AugurActivity.class.getName(), menu(R.id.menu_augur).getComponent().getClassName());
		assertEquals(GameLottoActivity.class.getName(), menu(R.id.menu_game).getComponent().getClassName());
		assertEquals(ImageLottoActivity.class.getName(), menu(R.id.menu_image).getComponent().getClassName());
		assertEquals(SettingMainActivity.class.getName(), menu(R.id.menu_setting).getComponent().getClassName());
		shadowOf(activity).clickMenuItem(R.id.menu_more_app);
		assertTrue(activity.findViewById(R.id.moerAppRelativeLayout).isShown());

		// Back starts ExitActivity instead of finishing the main screen.
		activity.onBackPressed();
		assertEquals(ExitActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertFalse(activity.isFinishing());
	}
}
