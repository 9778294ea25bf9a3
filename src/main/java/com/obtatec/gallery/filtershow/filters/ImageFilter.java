package com.obtatec.gallery.filtershow.filters;

import android.graphics.Bitmap;

/**
 * An enhancement filter of the editor: a strength that a 0..100 progress maps to, applied to a
 * bitmap in place.
 */
public abstract class ImageFilter {
	/** The filter's strength; Integer.MAX_VALUE while unset, and then apply leaves the bitmap as it is. */
	protected int value = Integer.MAX_VALUE;

	public abstract Bitmap apply(Bitmap bitmap);

	public Bitmap applyWithValue(Bitmap bitmap, int value) {
		this.value = value;
		return apply(bitmap);
	}

	public abstract void setProgress(int progress);

	public abstract int mapProgress(int progress);
}
