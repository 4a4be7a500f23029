/*
 * Scales a bitmap with filtering; the height argument comes before the width.
 */
package com.calbetra.on.air.lover.photo.screen.lock;

import android.graphics.Bitmap;

public class ResizeImage {

	public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
		return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
	}
}
