/*
 * Builds a tone table from a ControlCurve and passes it to native code, which applies it to the
 * bitmap in place. Five control points are blended between the identity line and a fixed bent
 * shape by a signed strength. setProgress maps the slider to that strength, and apply skips the
 * work when the value is Integer.MAX_VALUE.
 */
package com.obtatec.gallery.filtershow.filters;

import android.graphics.Bitmap;

public class ImageFilterEnhanceHighlights extends ImageFilter {
	/**
	 * Reused across calls; each buildCurve call overwrites all five of its points before sampling.
	 */
	ControlCurve curve = new ControlCurve( 5 );
	double[] controlPoints = {
			0.0, 0.320, 0.418, 0.476, 0.642
	};

	public ImageFilterEnhanceHighlights() {
	}

	@Override
	public Bitmap apply(	Bitmap bitmap	) {
		if ( value == Integer.MAX_VALUE )
			return bitmap;
		float[] d = buildCurve( value );
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		nativeApplyFilter( bitmap, w, h, d );
		return bitmap;
	}

	public float[] buildCurve( int progress ) {
		// blend the identity mapping with the control points by progress / 100
		double lerpAmount = ( double ) progress / 100.0;
		for ( int i = 0; i < 5; i++ ) {
			// The x positions are 0, 0.25, 0.5, 0.75 and 1, which are also the identity outputs.
			double initialMap = ( double ) i / 4.0;
			// For example, strength 50 at i=1 gives 0.5*0.320 + 0.5*0.25 = 0.285; a negative
			// strength pushes the output away from the control points.
			double bentMap = ( lerpAmount * controlPoints[i] + ( 1.0 - lerpAmount ) * initialMap );
			curve.setPoint( i, initialMap, bentMap );
		}
		float[][] p = curve.sample( 256 );
		float[] d = new float[p.length];
		for ( int i = 0; i < d.length; i++ ) {
			// Keep only the output coordinate of each sample as the table entry.
			d[i] = p[i][1];
		}
		return d;
	}

	@Override
	public Bitmap applyWithValue( Bitmap bitmap, int value ) {
		float[] d = buildCurve( value );
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		nativeApplyFilter( bitmap, w, h, d );
		return bitmap;
	}

	@Override
	public void setProgress( int progress ) {
		value = mapProgress( progress );
	}

	@Override
	public int mapProgress( int progress ) {
		// Slider 0..100 maps to 100..-100, so low slider positions bend toward the control points.
		return -2 * ( progress - 50 );
	}

	protected native void nativeApplyFilter(	Bitmap bitmap, int w, int h, float[] values	);
}
