package lorriren.xeditor.filter;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBilateralBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** GPU filters of an edit pipeline's stages, run over a picture with GPUImage. */
public final class FilterHelper {
    private FilterHelper() {
    }

    /**
     * The beautify stage: an edge-keeping smoothing that grows with the intensity (0 to 1); the
     * picture is given for filters that depend on its size.
     */
    public static GPUImageFilter createBeautyFilter(Context context, Bitmap bitmap, float intensity) {
        float clamped = Math.max(0f, Math.min(1f, intensity));
        return new GPUImageBilateralBlurFilter(1f + 7f * (1f - clamped));
    }

    /** The picture with the filter applied, as a new bitmap; the source is recycled when asked. */
    public static Bitmap applyFilter(GPUImage gpuImage, GPUImageFilter filter, Bitmap source, boolean recycleSource) {
        gpuImage.setFilter(filter);
        Bitmap result = gpuImage.getBitmapWithFilterApplied(source);
        if (recycleSource && result != source) {
            source.recycle();
        }
        return result;
    }
}
