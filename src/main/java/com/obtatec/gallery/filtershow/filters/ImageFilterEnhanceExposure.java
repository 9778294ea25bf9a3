/*
 * Adjusts the bitmap in place through native code, keeping its own exposureValue field instead of
 * the inherited value. apply reads that field, while applyWithValue bypasses it entirely and
 * neither reads nor writes it.
 */
package com.obtatec.gallery.filtershow.filters;

import android.graphics.Bitmap;

import lorriren.common.util.Logger2;

public class ImageFilterEnhanceExposure extends ImageFilter {
	/**
	 * Starts at Integer.MAX_VALUE, so apply leaves the bitmap alone until setProgress has run.
	 */
	private int exposureValue = Integer.MAX_VALUE;

	public ImageFilterEnhanceExposure() {
	}

	@Override
	public Bitmap apply( Bitmap bitmap ) {
		if ( exposureValue == Integer.MAX_VALUE ) return bitmap;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		nativeApplyFilter( bitmap, w, h, exposureValue );
		return bitmap;
	}

	@Override
	public Bitmap applyWithValue( Bitmap bitmap, int r ) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		nativeApplyFilter( bitmap, w, h, r );
		return bitmap;
	}

	@Override
	public void setProgress( int progress ) {
		Logger2.debug( "sun_editor", "progress = " + exposureValue );
		exposureValue = mapProgress( progress );
		Logger2.debug( "sun_editor", "value = " + exposureValue );
	}

	@Override
	public int mapProgress( int progress ) {
		// Slider 0..100 maps to -75..75; for example, 90 gives (90-50)*1.5 = 60.
		return ( int ) ( ( progress - 50 ) * 1.5 );
	}

	protected native void nativeApplyFilter(	Bitmap bitmap, int w, int h, float exposure	);
}
