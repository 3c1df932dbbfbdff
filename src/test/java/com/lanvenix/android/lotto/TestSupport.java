package com.lanvenix.android.lotto;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stubserver.LottoServer;

/**
 * Starts the stub server once for the run, and waits for the app's background threads.
 */
public class TestSupport {

	public static void startServer() throws Exception {
		LottoServer.start(80, Paths.get("stubs"));
	}

	/**
	 * Runs the main looper until the condition holds; the app posts its replies there.
	 */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		boolean met = false;
		for (int i = 0; i < 200 && !met; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			met = condition.getAsBoolean();
			if (!met)
				Thread.sleep(50);
		}
		assertTrue("timed out", met);
	}
}
