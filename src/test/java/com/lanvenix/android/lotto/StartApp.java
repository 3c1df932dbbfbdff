/*
 * Starts the main screen once, waits until its results page has been loaded, and then draws the
 * whole window into a bitmap. Waiting first means the screenshot and the printed page both show
 * the loaded draw. NATIVE graphics mode makes the drawing produce real pixels, and a recursive
 * walk over the view tree prints each visible, non-empty text.
 */
package com.lanvenix.android.lotto;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The host's part of starting the app (README: mvn -q test -Dtest=StartApp): opens LottoActivity
 * against the stub server, saves the main screen as target/main-screen.png and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		TestSupport.startServer();
		LottoActivity activity = Robolectric.buildActivity(LottoActivity.class).setup().get();
		WebView results = (WebView) activity.findViewById(R.id.resultWebView);
		TestSupport.waitFor(() -> shadowOf(results).getLastLoadDataWithBaseURL() != null);
		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size from setup(). Bitmap.createBitmap throws
		// if either size is zero.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Title: " + activity.getTitle());
		printTexts(screen);
		// Tags are replaced by spaces and runs of whitespace are collapsed, so the page prints as
		// one line of plain text.
		System.out.println("Results page: " + shadowOf(results).getLastLoadDataWithBaseURL().data.replaceAll("<[^>]+>", " ").replaceAll("\\s+", " "));
		System.out.println("Screenshot: target/main-screen.png");
	}

	/**
	 * Walks the tree depth first. It prints any shown TextView with text, including subclasses
	 * such as buttons and edit fields.
	 */
	private void printTexts(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
			System.out.println("Text: " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
