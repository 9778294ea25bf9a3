/*
 * Tints a bitmap in place through native code, using the stored value as a hue offset in degrees.
 * That offset is turned into a fully saturated, full-brightness colour whose red, green and blue
 * bytes go to the native routine. applyWithValue stores its argument before calling apply.
 */
package com.obtatec.gallery.filtershow.filters;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ImageFilterEnhanceBwFilter extends ImageFilter {
	public ImageFilterEnhanceBwFilter() {
	}

	@Override
	public Bitmap apply(Bitmap bitmap) {
		if (this.value == 2147483647) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int c = Color.HSVToColor(new float[] { this.value + 180, 1.0f, 1.0f });
		// Pull the red, green and blue bytes out of the packed ARGB int.
		int r = (c >> 16) & 0xff;
		int g = (c >> 8) & 0xff;
		int b = (c >> 0) & 0xff;
		nativeApplyFilter(bitmap, w, h, r, g, b);
		return bitmap;
	}

	@Override
	public Bitmap applyWithValue(Bitmap bitmap, int r) {
		this.value = r;
		apply(bitmap);
		return bitmap;
	}

	@Override
	public void setProgress(int progress) {
		this.value = mapProgress(progress);
	}

	@Override
	public int mapProgress(int progress) {
		// Slider 0..100 maps to -180..180 degrees; for example, 75 gives (int)(3.6*25) = 90.
		int value = (int) (3.6 * (progress - 50));
		return value;
	}

	protected native void nativeApplyFilter(Bitmap bitmap, int w, int h, int r, int g, int b);
}
