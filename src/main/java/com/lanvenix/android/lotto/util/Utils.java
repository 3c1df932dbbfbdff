package com.lanvenix.android.lotto.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class Utils {

	/**
	 * Draws the laid-out view into a bitmap of the view's own size.
	 */
	public static Bitmap loadBitmapFromView(Context _context, View _view) {
		Bitmap bitmap = Bitmap.createBitmap(_view.getWidth(), _view.getHeight(), Bitmap.Config.ARGB_8888);
		_view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
