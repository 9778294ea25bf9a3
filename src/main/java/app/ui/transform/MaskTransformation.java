/*
 * Glide bitmap transformation that draws a drawable resource over a copy of the source image.
 * transform copies the source into a same-size ARGB_8888 bitmap from Glide's pool, then paints the
 * drawable on top, either over the whole image or within fractional maskBounds. equals, hashCode
 * and the disk cache key all depend only on maskId, so Glide's caches treat two instances with the
 * same id as interchangeable.
 */
package app.ui.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class MaskTransformation extends BitmapTransformation {
    public Context context;
    public int maskId;
    public RectF maskBounds;

    /**
     * Shared by all instances; SRC_OVER draws the source unchanged onto the blank pool bitmap.
     */
    public static Paint maskPaint;

    static {
        maskPaint = new Paint();
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
    }

    public MaskTransformation(Context context, int maskId) {
        // The shared bitmap pool is looked up but not kept.
        BitmapPool pool = Glide.get(context).getBitmapPool();
        // Only the application context is kept, so the instance holds no reference to the caller's
        // context.
        this.context = context.getApplicationContext();
        this.maskId = maskId;
        this.maskBounds = null;
    }

    @Override
    public Bitmap transform(BitmapPool bitmapPool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();

        // Sized to the source rather than to outWidth and outHeight; Glide's get returns a bitmap
        // cleared to transparent.
        Bitmap mask = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        mask.setHasAlpha(true);

        Drawable maskDrawable = context.getResources().getDrawable(maskId);

        mask.setDensity(toTransform.getDensity());

        Canvas canvas = new Canvas(mask);
        canvas.drawBitmap(toTransform, 0, 0, maskPaint);

        // Example: bounds (0.5, 0, 1, 1) on a 200x100 image cover x 100 to 200 and y 0 to 100.
        if (maskBounds != null) {
            // Bounds are fractions of the bitmap size.
            maskDrawable.setBounds((int) (maskBounds.left * width), (int) (maskBounds.top * height),
                    (int) (maskBounds.right * width), (int) (maskBounds.bottom * height));
        } else {
            maskDrawable.setBounds(0, 0, width, height);
        }

        maskDrawable.draw(canvas);

        return mask;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MaskTransformation) {
            MaskTransformation other = (MaskTransformation) o;
            return other.maskId == maskId;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Depends only on maskId, matching equals.
        return maskId * 10 - 198830795;
    }

    public String toString() {
        return "MaskTransformation(maskId=" + maskId + "";
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(("MaskTransformation" + maskId).getBytes(CHARSET));
    }
}
