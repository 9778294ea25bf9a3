/*
 * Runs a native filter on the bitmap in place, passing the stored value as a float scale. The
 * slider value is stored without remapping, and Integer.MAX_VALUE skips the work.
 */
package com.obtatec.gallery.filtershow.filters;

import android.graphics.Bitmap;

public class ImageFilterEnhanceEdge extends ImageFilter {
	public ImageFilterEnhanceEdge() {
	}

	@Override
	public Bitmap apply(Bitmap bitmap) {
		if (this.value == 2147483647) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// The scale is (value+101)/100, so progress 0 gives 1.01 and progress 100 gives 2.01.
		nativeApplyFilter(bitmap, w, h, (this.value + 101) / 100.0f);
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
		return progress;
	}

	protected native void nativeApplyFilter(Bitmap bitmap, int w, int h, float value);
}
