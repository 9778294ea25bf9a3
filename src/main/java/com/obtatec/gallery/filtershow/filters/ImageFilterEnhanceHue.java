/*
 * Shifts hue in place: a HueLookup table is reset, adjusted by the stored degree offset and passed
 * to native code. setProgress maps the slider to -180..180, and applyWithValue stores its argument
 * before calling apply.
 */
package com.obtatec.gallery.filtershow.filters;

import android.graphics.Bitmap;

public class ImageFilterEnhanceHue extends ImageFilter {
	private HueLookup hueLookup = null;

	public ImageFilterEnhanceHue() {
		hueLookup = new HueLookup();
	}

	@Override
	public Bitmap apply(Bitmap bitmap) {
		if (this.value == 2147483647)
			return bitmap;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// The table is reset before each adjustment, so a single lookup object serves every call.
		hueLookup.reset();
		hueLookup.adjustHue(this.value);
		nativeApplyFilter(bitmap, w, h, hueLookup.getLookupTable());
		return bitmap;
	}

	@Override
	public void setProgress(int progress) {
		this.value = mapProgress(progress);
	}

	@Override
	public Bitmap applyWithValue(Bitmap bitmap, int r) {
		this.value = r;
		apply(bitmap);
		return bitmap;
	}

	@Override
	public int mapProgress(int progress) {
		return (int) ((progress - 50) * 3.6);
	}

	protected native void nativeApplyFilter(Bitmap bitmap, int width, int height, float[] hue_lookup_table);
}
