/*
 * Adjusts the bitmap in place through native code with a signed strength. apply uses the stored
 * value and skips the work when it is Integer.MAX_VALUE. applyWithValue passes its argument
 * without storing it.
 */
package com.obtatec.gallery.filtershow.filters;

import android.graphics.Bitmap;

public class ImageFilterEnhanceShadows extends ImageFilter {

	public ImageFilterEnhanceShadows() {
	}

	@Override
	public Bitmap apply(	Bitmap bitmap	) {
		if ( this.value == 2147483647 ) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		nativeApplyFilter( bitmap, w, h, value );
		return bitmap;
	}

	@Override
	public Bitmap applyWithValue(	Bitmap bitmap, int r	) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		nativeApplyFilter( bitmap, w, h, r );
		return bitmap;
	}

	@Override
	public void setProgress(	int progress	) {
		this.value = mapProgress( progress );
	}

	@Override
	public int mapProgress(	int progress	) {
		// Slider 0..100 maps to -100..100; for example, 65 gives 30.
		return ( progress - 50 ) * 2;
	}

	protected native void nativeApplyFilter(	Bitmap bitmap, int w, int h, float value	);
}
