package com.obtatec.gallery.filtershow.filters;

/**
 * A smooth curve through a fixed number of control points (natural cubic spline), sampled into a
 * table for the native filters.
 */
public class ControlCurve {
	private final double[] xs;
	private final double[] ys;

	public ControlCurve( int points ) {
		xs = new double[points];
		ys = new double[points];
	}

	/** Sets point i; points are given in increasing x. */
	public void setPoint( int i, double x, double y ) {
		xs[i] = x;
		ys[i] = y;
	}

	/** Returns n points {x, y} at evenly spaced x from the first point's x to the last's. */
	public float[][] sample( int n ) {
		int m = xs.length;
		double[] second = secondDerivatives();
		float[][] out = new float[n][2];
		for ( int k = 0; k < n; k++ ) {
			double x = xs[0] + ( xs[m - 1] - xs[0] ) * k / ( n - 1 );
			int i = 0;
			while ( i < m - 2 && x > xs[i + 1] ) {
				i++;
			}
			double h = xs[i + 1] - xs[i];
			double a = ( xs[i + 1] - x ) / h;
			double b = ( x - xs[i] ) / h;
			double y = a * ys[i] + b * ys[i + 1]
					+ ( ( a * a * a - a ) * second[i] + ( b * b * b - b ) * second[i + 1] ) * h * h / 6.0;
			out[k][0] = ( float ) x;
			out[k][1] = ( float ) y;
		}
		return out;
	}

	// The spline's second derivative at each point, zero at both ends.
	private double[] secondDerivatives() {
		int m = xs.length;
		double[] second = new double[m];
		double[] u = new double[m];
		for ( int i = 1; i < m - 1; i++ ) {
			double sig = ( xs[i] - xs[i - 1] ) / ( xs[i + 1] - xs[i - 1] );
			double p = sig * second[i - 1] + 2.0;
			second[i] = ( sig - 1.0 ) / p;
			double d = ( ys[i + 1] - ys[i] ) / ( xs[i + 1] - xs[i] ) - ( ys[i] - ys[i - 1] ) / ( xs[i] - xs[i - 1] );
			u[i] = ( 6.0 * d / ( xs[i + 1] - xs[i - 1] ) - sig * u[i - 1] ) / p;
		}
		for ( int i = m - 2; i >= 0; i-- ) {
			second[i] = second[i] * second[i + 1] + u[i];
		}
		return second;
	}
}
