/*
 * Combines a bitmap resource with the given bitmap in place through native code. Callers must set
 * resources and a non-zero resource id first; otherwise apply returns the bitmap untouched, and
 * progress has no effect at all. On each apply the resource is decoded unscaled, fed to native
 * code in row bands and then recycled.
 */
package com.obtatec.gallery.filtershow.filters;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import lorriren.common.util.BitmapUtils;

public class ImageFilterFx extends ImageFilter {
	private Resources resources = null;
	private int resourceId = 0;

	public ImageFilterFx() {
	}

	/**
	 * Left empty because this filter has no adjustable strength.
	 */
	@Override
	public void setProgress(	int progress	) {
	}

	public void setResources(	Resources r	) {
		this.resources = r;
	}

	public void setResourceId(	int resource_id	) {
		this.resourceId = resource_id;
	}

	@Override
	public int mapProgress(	int progress	) {
		return 0;
	}

	@Override
	public Bitmap apply(	Bitmap bitmap	) {
		if ( this.resources == null )
			return bitmap;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		if ( this.resourceId != 0 ) {
			Bitmap bitmap_fx = null;
			if ( bitmap_fx == null ) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decode at the resource's own pixel size instead of scaling it to the screen
				// density.
				options.inScaled = false;
				if ( resourceId != 0 )
					bitmap_fx = BitmapFactory.decodeResource( resources, resourceId, options );
			}
			if ( bitmap_fx != null ) {
				int w2 = bitmap_fx.getWidth();
				int h2 = bitmap_fx.getHeight();
				// Byte counts assume 4 bytes per pixel: sz_all covers the whole image and sz_ub
				// covers one 256-row band.
				final int sz_all = w * h * 4;
				final int sz_ub = w * 4 * 256;
				// process the image in bands of 256 rows
				int im_offset = 0;
				// Example: w=100 and h=600 give sz_all 240000 and sz_ub 102400, so the byte ranges
				// are 0-102400, 102400-204800 and 204800-240000, the last one clipped.
				while ( im_offset < sz_all ) {
					int im_offset_end = im_offset + sz_ub;
					if ( im_offset_end > sz_all )
						im_offset_end = sz_all;
					nativeApplyFilter( bitmap, w, h, bitmap_fx, w2, h2, im_offset,
							im_offset_end );
					im_offset += sz_ub;
				}
				// Freed once all bands are done, since a fresh copy is decoded on every call.
				BitmapUtils.recycle( bitmap_fx );
			}
		}
		return bitmap;
	}

	protected native void nativeApplyFilter( Bitmap bitmap, int w, int h, Bitmap bitmap_fx, int w2, int h2,
			int byte_start, int byte_end );
}
