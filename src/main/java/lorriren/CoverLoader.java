/*
 * Builds, on the computation scheduler, the Glide transformation for a suggestion's cover, and
 * defines FitSize, which shrinks a cropped bitmap to fit within a width and height box. FitSize's
 * equals, hashCode and disk cache key all come from its width and height alone, so Glide treats
 * two instances of the same size as one transformation.
 */
package lorriren;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import lorriren.model.data.Suggestion;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Makes the transformation that draws a suggestion's cover: the caller's crop, then the cover's
 * size when the spec gives one.
 */
public final class CoverLoader {

    private CoverLoader() {
    }

    public static Observable<Transformation> load(Context context, Suggestion.CoverSpec spec, BitmapTransformation crop) {
        return Observable.fromCallable(() -> {
            // A spec with a zero or negative side, such as w 0, gives no box to fit, so only the
            // crop applies.
            if (spec.w <= 0 || spec.h <= 0) {
                return (Transformation) crop;
            }
            return (Transformation) new MultiTransformation<Bitmap>(crop, new FitSize(spec.w, spec.h));
        }).subscribeOn(Schedulers.computation());
    }

    /** Scales the cropped bitmap down to fit the cover's size, keeping its aspect. */
    static final class FitSize extends BitmapTransformation {
        private final int width;
        private final int height;

        FitSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Capped at 1 so the bitmap is never enlarged; for example, a 400x200 bitmap in a
            // 100x100 box gives min(0.25, 0.5) = 0.25, so the result is 100x50.
            float scale = Math.min(1f, Math.min(width / (float) toTransform.getWidth(), height / (float) toTransform.getHeight()));
            if (scale >= 1f) {
                return toTransform;
            }
            // Each side is kept at one pixel or more, because rounding a very thin bitmap's scaled
            // side could reach zero, which createScaledBitmap does not accept.
            return Bitmap.createScaledBitmap(toTransform, Math.max(1, Math.round(toTransform.getWidth() * scale)),
                    Math.max(1, Math.round(toTransform.getHeight() * scale)), true);
        }

        @Override
        public void updateDiskCacheKey(java.security.MessageDigest messageDigest) {
            // The size is part of the key, so cached results for different cover sizes stay apart.
            messageDigest.update(("cover-fit-" + width + "x" + height).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof FitSize && ((FitSize) o).width == width && ((FitSize) o).height == height;
        }

        @Override
        public int hashCode() {
            return 31 * width + height;
        }
    }
}
