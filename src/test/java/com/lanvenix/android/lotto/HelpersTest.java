/*
 * Unit tests for helper classes, run under Robolectric to get an Application context and Android
 * classes. They cover string similarity, FlowLayout placement, CircleTransform cropping, date and
 * account helpers, the stored check history and date list, JSON parsing of a check reply,
 * subscription flags, and the statistics page, which is fetched from the stub server and cached in
 * preferences.
 */
package com.lanvenix.android.lotto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.View.MeasureSpec;

import com.lanvenix.android.lotto.beans.CheckingResultBean;
import com.lanvenix.android.lotto.util.CircleTransform;
import com.lanvenix.android.lotto.util.JsonUtils;
import com.lanvenix.android.lotto.util.LottoUtils;
import com.lanvenix.android.lotto.util.PreferenceUtils;
import com.lanvenix.android.lotto.util.SharePreferenceUtil;
import com.lanvenix.android.lotto.util.StringUtil;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void similarityIsOneLessTheEditDistanceOverTheLongerLength() {
		// One changed digit out of six gives a distance of 1 and a similarity of 1 - 1/6. Dropping
		// two digits gives 2 over the longer length, 6, so the result is 4/6.
		assertEquals(5 / 6.0, LevenshteinDistance.similarity("384071", "384072"), 1e-9);
		assertEquals(4 / 6.0, LevenshteinDistance.similarity("384071", "3840"), 1e-9);
	}

	@Test
	public void flowLayoutWrapsAFullRow() {
		FlowLayout flow = new FlowLayout(app, null);
		for (int i = 0; i < 3; i++) {
			FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(40, 20);
			lp.setMargins(5, 5, 5, 5);
			View child = new View(app);
			child.setLayoutParams(lp);
			flow.addView(child);
		}
		flow.measure(MeasureSpec.makeMeasureSpec(120, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		flow.layout(0, 0, 120, flow.getMeasuredHeight());
		assertEquals(60, flow.getMeasuredHeight());
		assertEquals(55, flow.getChildAt(1).getLeft());
		assertEquals(5, flow.getChildAt(1).getTop());
		assertEquals(5, flow.getChildAt(2).getLeft());
		assertEquals(35, flow.getChildAt(2).getTop());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void circleTransformCropsToACircle() {
		// A 20×30 source is cut to a 20×20 square of its shorter side. The corner lies outside the
		// circle and becomes transparent, while the centre keeps the red. NATIVE graphics mode
		// makes these pixels real.
		Bitmap source = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
		source.eraseColor(Color.RED);
		Bitmap circle = new CircleTransform().transform(source);
		assertEquals(20, circle.getWidth());
		assertEquals(20, circle.getHeight());
		assertEquals(Color.TRANSPARENT, circle.getPixel(0, 0));
		assertEquals(Color.RED, circle.getPixel(10, 10));
	}

	@Test
	public void stringUtilConvertsDatesAndPrefersGmail() throws Exception {
		// The year is shown in the Buddhist era, 543 above the Gregorian year. The Thai long form
		// has its whitespace collapsed, so padding in the output does not matter.
		assertEquals("16/05/2555", StringUtil.DateUtil.convertSimpleDateFormat("2012-05-16"));
		assertEquals("16 พฤษภาคม พ.ศ. 2555", LottoUtils.convertAvailableDateForShow(new String[] { "2012-05-16" })[0].replaceAll("\\s+", " "));
		// The Google-type account is chosen even though it is not first. Without one, the first
		// account's name comes back, not the later one that is not an address.
		AccountManager accounts = AccountManager.get(app);
		shadowOf(accounts).addAccount(new Account("first@yahoo.com", "com.yahoo"));
		shadowOf(accounts).addAccount(new Account("somchai@gmail.com", "com.google"));
		shadowOf(accounts).addAccount(new Account("last@hotmail.com", "com.microsoft"));
		assertEquals("somchai@gmail.com", StringUtil.getGmail(app));
		shadowOf(accounts).removeAllAccounts();
		shadowOf(accounts).addAccount(new Account("first@yahoo.com", "com.yahoo"));
		shadowOf(accounts).addAccount(new Account("not an address", "com.other"));
		assertEquals("first@yahoo.com", StringUtil.getGmail(app));
	}

	@Test
	public void historyIsNewestFirstWithoutDuplicates() {
		// Keys join number and date with "+". The repeated save of the same number and date keeps
		// a single key, later dates come first, and the stored value becomes the latest one,
		// "[3]".
		PreferenceUtils.saveCheckingResult(app, "[1]", "111111", "2026-11-16");
		PreferenceUtils.saveCheckingResult(app, "[2]", "222222", "2026-12-01");
		PreferenceUtils.saveCheckingResult(app, "[3]", "111111", "2026-11-16");
		PreferenceUtils.saveCheckingResult(app, "[4]", "333333", "2026-12-16");
		assertArrayEquals(new String[] { "333333+2026-12-16", "222222+2026-12-01", "111111+2026-11-16" }, PreferenceUtils.getKey(app));
		assertEquals("[3]", PreferenceUtils.getCheckingResult(app).get("111111+2026-11-16"));
		PreferenceUtils.saveAvailabledateToPREFS(app, "2026-12-16");
		// The trailing space is trimmed, and the repeated date is stored only once.
		PreferenceUtils.saveAvailabledateToPREFS(app, "2026-12-01 ");
		PreferenceUtils.saveAvailabledateToPREFS(app, "2026-12-16");
		assertArrayEquals(new String[] { "2026-12-16", "2026-12-01" }, PreferenceUtils.getAvailableDateFromPREFS(app));
	}

	@Test
	public void checkReplyNeedsItsFieldsButNotTheFirstPrize() throws Exception {
		// An empty price is accepted and an absent first prize reads as null, but dropping price
		// and reward makes parsing throw JSONException.
		CheckingResultBean bean = JsonUtils.getCheckingResultBean("[{\"number\":\"1\",\"result\":\"incorrect\",\"price\":\"\",\"reward\":\"0\"}]");
		assertNull(bean.getFirst_prize());
		assertEquals("incorrect", bean.getResult());
		try {
			JsonUtils.getCheckingResultBean("[{\"number\":\"1\",\"result\":\"incorrect\"}]");
			fail();
		} catch (JSONException expected) {
		}
	}

	@Test
	public void subscriptionStates() {
		// Before any set call, the user is unsubscribed and the account reads "Not Setup".
		assertEquals(false, SharePreferenceUtil.isUserSubScribe(app));
		assertEquals("Not Setup", SharePreferenceUtil.getAccount(app));
		SharePreferenceUtil.setUserSubScribe(app, true);
		assertTrue(SharePreferenceUtil.isUserSubScribe(app));
		SharePreferenceUtil.setUserSubScribe(app, false);
		assertEquals(false, SharePreferenceUtil.isUserSubScribe(app));
	}

	@Test
	public void statisticsAreComputedFromTheDrawsAndCached() throws Exception {
		TestSupport.startServer();
		// The page is built from the stub server's four draws, and the same HTML is stored in
		// preferences under its query string.
		String page = LottoUtils.getFormulaRemotely(app, GlobalConstants.LuckyNumber.FORMULA_NUMBER_URL, "?date=2026-12-16");
		assertTrue(page.contains("First prize digits in 4 draws"));
		assertTrue(page.contains("<tr><td>2026-12-16</td><td>52</td></tr>"));
		assertEquals(page, PreferenceUtils.getHTMLcontentFromPREFS(app, "?date=2026-12-16"));
	}
}
