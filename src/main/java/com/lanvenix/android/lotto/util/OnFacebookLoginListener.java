/*
 * Declares a one-method callback interface whose onLoggedIn takes no arguments.
 */
package com.lanvenix.android.lotto.util;

public interface OnFacebookLoginListener {
	void onLoggedIn();
}
