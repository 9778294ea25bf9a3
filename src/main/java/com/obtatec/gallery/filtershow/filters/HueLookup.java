package com.obtatec.gallery.filtershow.filters;

/**
 * A hue table for the native hue filter: entry h holds the hue, in degrees, that hue h becomes.
 */
public class HueLookup {
	private final float[] table = new float[360];

	public HueLookup() {
		reset();
	}

	/** Back to the identity: every hue maps to itself. */
	public void reset() {
		for ( int h = 0; h < table.length; h++ ) {
			table[h] = h;
		}
	}

	/** Turns every hue by the given degrees, wrapping round the circle. */
	public void adjustHue( int degrees ) {
		for ( int h = 0; h < table.length; h++ ) {
			float v = ( table[h] + degrees ) % 360f;
			table[h] = v < 0 ? v + 360f : v;
		}
	}

	public float[] getLookupTable() {
		return table;
	}
}
