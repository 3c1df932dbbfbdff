/*
 * Stand-in for in-app billing (a billing service is not rebuilt here): every purchase answers
 * unpaid. Nothing in the app sets it paid; only test code, in this package among the tests, may.
 */
package standin.billing;

import android.app.Activity;

public class Billing {

	static boolean paid = false;

	/**
	 * Asks for the product; true only when it was paid.
	 */
	public static boolean purchase(Activity activity, String productId) {
		return paid;
	}
}
