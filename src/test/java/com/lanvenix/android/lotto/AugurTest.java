/*
 * Drives the fortune screen through Robolectric: each test builds AugurActivity, fills the blood,
 * gender and birth date fields through their dialogs, and then checks the Intent the activity
 * starts and the AugurNumberActivity built from that Intent. The helpers pick, pickDate and toast
 * hide the dialog clicks and the read of the in-layout message view, so a test only states which
 * row or date it chooses and which message it expects. The last test counts live threads whose
 * stacks mention an inner class of AugurActivity, to show that one of them ends once the screen is
 * destroyed.
 */
package com.lanvenix.android.lotto;

import static com.lanvenix.android.lotto.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AugurTest {

	/**
	 * Kept beside the activity so tests can drive its lifecycle later (pause and resume, or
	 * destroy), after setup() has already run create, start and resume.
	 */
	private ActivityController<AugurActivity> controller;
	private AugurActivity activity;

	@Before
	public void setUp() {
		controller = Robolectric.buildActivity(AugurActivity.class).setup();
		activity = controller.get();
	}

	/**
	 * Clicks a field that opens a list dialog and then clicks the row at that index. Only the
	 * newest alert dialog is used, so if the click opened none, an older dialog would be clicked
	 * instead.
	 */
	private void pick(int field, int row) {
		activity.findViewById(field).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
	}

	private void pickDate(int year, int month, int day) {
		// The reset makes getLatestDialog return the picker opened by this click and not an
		// earlier dialog. The pending transactions run because the picker is shown through a
		// fragment transaction that would not otherwise have happened yet. The month is
		// zero-based, as in DatePicker. Idling the main looper runs the work that the positive
		// button posts.
		ShadowDialog.reset();
		activity.findViewById(R.id.augur_date_of_birthEditText).performClick();
		activity.getFragmentManager().executePendingTransactions();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * The message is read from a TextView in the activity's own layout, not from ShadowToast, so
	 * it stays readable after the click returns.
	 */
	private String toast() {
		return ((TextView) activity.findViewById(R.id.toastMessage)).getText().toString();
	}

	@Test
	public void worksOutTheNumbersForAPickedDate() {
		// Row 0 stores the lowercase key "a" in the view's tag and shows "A" as its text, so code
		// that reads the field uses the tag and not the text.
		pick(R.id.augur_bloodEditText, 0);
		assertEquals("a", activity.findViewById(R.id.augur_bloodEditText).getTag());
		assertEquals("A", ((TextView) activity.findViewById(R.id.augur_bloodEditText)).getText().toString());
		pick(R.id.augur_genderEditText, 1);
		// With blood and gender already set, picking a date starts AugurNumberActivity at once. No
		// button press is needed.
		pickDate(2027, 0, 16);

		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals("16/01/2027", sent.getStringExtra("birthDate"));
		// The result screen is built from the Intent that was actually sent, so it reads the same
		// extras the activity put there.
		AugurNumberActivity numbers = Robolectric.buildActivity(AugurNumberActivity.class, sent).setup().get();
		assertEquals("2", ((TextView) numbers.findViewById(R.id.solveNum1)).getText().toString());
		assertEquals("8", ((TextView) numbers.findViewById(R.id.solveNum2)).getText().toString());
		assertEquals(numbers.getString(R.string.zodiac_capricorn), ((TextView) numbers.findViewById(R.id.zodiacText)).getText().toString());
		assertTrue(((TextView) numbers.findViewById(R.id.birthDateText)).getText().toString().startsWith(numbers.getString(R.string.augur_Saturday)));
	}

	@Test
	public void waitsForNoonOrNightOnAWednesday() {
		// With a Wednesday birth date nothing starts after the date is picked. The button reports
		// the missing noon or night choice, and only that choice starts the next screen.
		pick(R.id.augur_bloodEditText, 3);
		pick(R.id.augur_genderEditText, 0);
		pickDate(2027, 0, 6);
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.findViewById(R.id.augurButton).performClick();
		assertEquals(activity.getString(R.string.toast_not_Wednesday), toast());

		activity.findViewById(R.id.augur_WednesdayNight).performClick();
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(activity.getString(R.string.augur_WednesdayNight), sent.getStringExtra("dayName"));
		AugurNumberActivity numbers = Robolectric.buildActivity(AugurNumberActivity.class, sent).setup().get();
		assertEquals("8", ((TextView) numbers.findViewById(R.id.solveNum1)).getText().toString());
		assertEquals("7", ((TextView) numbers.findViewById(R.id.solveNum2)).getText().toString());
	}

	@Test
	public void eachMissingFieldHasItsOwnMessage() {
		// The checks run in a fixed order: blood first, then gender, then birth date. Each message
		// appears only once the fields before it are filled.
		activity.findViewById(R.id.augurButton).performClick();
		assertEquals(activity.getString(R.string.toast_not_blood), toast());
		pick(R.id.augur_bloodEditText, 1);
		activity.findViewById(R.id.augurButton).performClick();
		assertEquals(activity.getString(R.string.toast_not_gender), toast());
		pick(R.id.augur_genderEditText, 1);
		// Pausing and resuming shows that the picked blood and gender survive, since the message
		// that follows is about the missing date.
		controller.pause().resume();
		activity.findViewById(R.id.augurButton).performClick();
		assertEquals(activity.getString(R.string.toast_not_birth), toast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void sharesTheFortuneScreen() {
		// Hand-built extras carry no birth date, so the share path is tested without going through
		// the picker.
		Intent sent = new Intent().putExtra("startMonth", 5).putExtra("startDay", 1).putExtra("solutionDate", 3);
		AugurNumberActivity numbers = Robolectric.buildActivity(AugurNumberActivity.class, sent).setup().get();
		// Sharing copies a text to the clipboard and starts a chooser that wraps a send Intent.
		// Its stream is a non-empty JPEG saved directly in the external storage directory.
		numbers.findViewById(R.id.shareImage).performClick();

		ClipboardManager clipboard = (ClipboardManager) numbers.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(numbers.getString(R.string.download_cmthailotto), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		Intent chooser = shadowOf(numbers).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Uri image = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
		File jpeg = new File(image.getPath());
		assertTrue(jpeg.getParentFile().equals(Environment.getExternalStorageDirectory()) && jpeg.length() > 0);
	}

	/**
	 * Counts every thread whose stack trace mentions any inner or anonymous class of
	 * AugurActivity.
	 */
	private static long eyesThreads() {
		return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.toString(stack).contains("AugurActivity$")).count();
	}

	@Test
	public void theEyesAnimationThreadEndsWithTheScreen() throws Exception {
		// The baseline is taken after setup, so the check expects exactly one fewer such thread.
		// waitFor polls because the thread stops on its own time after destroy returns.
		long running = eyesThreads();
		controller.pause().stop().destroy();
		waitFor(() -> eyesThreads() == running - 1);
	}
}
