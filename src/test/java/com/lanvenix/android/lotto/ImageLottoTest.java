/*
 * Exercises the image-search screen, where a long press on an image in its WebView makes the
 * activity fetch that image, either decoded from an inline data URI or downloaded, and write it to
 * a file. It then finishes with RESULT_OK and the file's path in the "image_file_path" extra. The
 * longPress helper fakes the WebView hit-test result, calls onCreateContextMenu directly, and
 * waits, because the work finishes off the calling thread.
 */
package com.lanvenix.android.lotto;

import static com.lanvenix.android.lotto.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class ImageLottoTest {

	private ImageLottoActivity activity;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		new File(GlobalConstants.DB_PATH).mkdirs();
		activity = Robolectric.buildActivity(ImageLottoActivity.class).setup().get();
	}

	/**
	 * Returns the bytes of the file the activity reported, so a test can compare them with what
	 * was pressed.
	 */
	private byte[] longPress(String extra) throws Exception {
		WebView web = (WebView) activity.findViewById(R.id.image_search_webView);
		shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, extra));
		activity.onCreateContextMenu(null, web, null);
		ShadowActivity shadow = shadowOf(activity);
		waitFor(() -> activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		return Files.readAllBytes(Paths.get(shadow.getResultIntent().getStringExtra("image_file_path")));
	}

	@Test
	public void returnsAnInlineImage() throws Exception {
		// The bytes are encoded with NO_WRAP so the data URI has no line breaks, and the exact
		// same bytes must come back.
		byte[] jpeg = { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3 };
		assertArrayEquals(jpeg, longPress("data:image/jpeg;base64," + Base64.encodeToString(jpeg, Base64.NO_WRAP)));
	}

	@Test
	public void returnsAnImageFromTheWeb() throws Exception {
		// The expected bytes are the stub file that the test server serves for this path.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/images/lucky.png")), longPress("http://www.lotto-service.example/images/lucky.png"));
	}

	@Test
	public void pressesThatGiveNoImageReturnNothing() throws Exception {
		// A link hit is not an image, and the second URL fails to download, so neither press may
		// finish the screen.
		WebView web = (WebView) activity.findViewById(R.id.image_search_webView);
		shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://www.lotto-service.example/images/lucky.png"));
		activity.onCreateContextMenu(null, web, null);
		shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "http://www.lotto-service.example/images/missing.jpg"));
		activity.onCreateContextMenu(null, web, null);
		// Nothing signals failure, so the loop gives background work about two seconds (40 × 50
		// ms), idling the main looper so any posted finish would run.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertFalse(activity.isFinishing());
	}

	@Test
	public void theMainScreenSharesTheReturnedImage() throws Exception {
		// The main screen starts the image picker from its menu. A RESULT_OK reply carrying a path
		// makes it start a chooser that shares that path as a file Uri.
		LottoActivity lotto = Robolectric.buildActivity(LottoActivity.class).setup().get();
		shadowOf(lotto).clickMenuItem(R.id.menu_image);
		Intent pick = shadowOf(lotto).getNextStartedActivity();
		shadowOf(lotto).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("image_file_path", "/sdcard/Download/share_tmp_image.jpg"));
		Intent chooser = shadowOf(lotto).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("file:///sdcard/Download/share_tmp_image.jpg",
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM).toString());
	}
}
