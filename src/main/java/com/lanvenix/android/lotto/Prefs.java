/*
 * Opens the private "CTP_PREFS" store, which is separate from the file GlobalConstants uses, so
 * keys in the two stores never clash.
 */
package com.lanvenix.android.lotto;

import android.content.Context;
import android.content.SharedPreferences;

public final class Prefs {
	
	public static SharedPreferences get(Context context){
		return context.getSharedPreferences("CTP_PREFS", Context.MODE_PRIVATE);
	}
	
}
