/*
 * Hands the bitmap to native code together with two downscaled versions, a count k and a seed, and
 * the native routine writes into the original. The seed is taken from the clock once at
 * construction, so repeated applies on one instance reuse it. setProgress maps the slider to k,
 * and applyWithValue stores k before calling apply.
 */
package com.obtatec.gallery.filtershow.filters;

import android.graphics.Bitmap;
import android.text.format.Time;

public class ImageFilterEnhanceKMeans extends ImageFilter {
	private int seed = 0;

	public ImageFilterEnhanceKMeans() {
		Time curTime = new Time();
		curTime.setToNow();
		// The long millisecond time is narrowed to int, which keeps its low 32 bits.
		seed = ( int ) curTime.toMillis( false );
	}

	@Override
	public Bitmap apply( Bitmap bitmap ) {
		if ( value == Integer.MAX_VALUE )
			return bitmap;
		int w0 = bitmap.getWidth();
		int h0 = bitmap.getHeight();
		// halve until one side is at most 256
		int w1 = w0;
		int h1 = h0;
		// Both sides halve together until either side is at most 256; for example, 1000x600
		// becomes 500x300 and then 250x150.
		while ( w1 > 256 && h1 > 256 ) {
			w1 /= 2;
			h1 /= 2;
		}
		Bitmap bitmap1 = bitmap;
		// A scaled copy is made only when halving actually happened; otherwise the original is
		// used.
		if ( w1 != w0 )
			bitmap1 = Bitmap.createScaledBitmap( bitmap, w1, h1, true );
		// halve again until one side is at most 64
		int w2 = w1;
		int h2 = h1;
		// Continuing the example, 250x150 becomes 125x75 and then 62x37, stopping once a side is
		// at most 64.
		while ( w2 > 64 && h2 > 64 ) {
			w2 /= 2;
			h2 /= 2;
		}
		Bitmap bitmap2 = bitmap;
		if ( w2 != w1 )
			bitmap2 = Bitmap.createScaledBitmap( bitmap1, w2, h2, true );
		if ( value != Integer.MAX_VALUE ) {
			// The value is clamped below at 2 and then taken modulo 21; slider results of 2..20
			// pass unchanged.
			int k = Math.max( value, 2 ) % 21;
			int s = seed;
			nativeApplyFilter( bitmap, w0, h0, bitmap1, w1, h1, bitmap2, w2, h2, k, s );
		}
		return bitmap;
	}

	@Override
	public Bitmap applyWithValue( Bitmap bitmap, int value ) {
		this.value = value;
		apply( bitmap );
		return bitmap;
	}

	@Override
	public void setProgress( int progress ) {
		value = mapProgress( progress );
	}

	@Override
	public int mapProgress( int progress ) {
		// Slider 0..100 gives 2..20 with integer division; for example, 50 gives 900/100 + 2 = 11.
		return ( ( ( progress * 18 ) / 100 ) + 2 );
	}

	protected native void nativeApplyFilter( Bitmap input_original, int w0, int h0,
			Bitmap input_scaled, int w1, int h1, Bitmap temp_scaled, int w2, int h2,
			int k, int seed );
}
