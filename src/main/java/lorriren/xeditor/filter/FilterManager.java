package lorriren.xeditor.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.obtatec.gallery.filtershow.filters.ImageFilter;
import com.obtatec.gallery.filtershow.filters.ImageFilterEnhanceContrast;
import com.obtatec.gallery.filtershow.filters.ImageFilterEnhanceEdge;
import com.obtatec.gallery.filtershow.filters.ImageFilterEnhanceExposure;
import com.obtatec.gallery.filtershow.filters.ImageFilterEnhanceHighlights;
import com.obtatec.gallery.filtershow.filters.ImageFilterEnhanceHue;
import com.obtatec.gallery.filtershow.filters.ImageFilterEnhanceShadows;

/**
 * The enhance tool's adjustments, by id (their order in the panel): exposure, contrast,
 * highlights, shadows, hue and sharpness. Each keeps the progress (0 to 100) it was left at; a
 * progress at its default leaves the photo as it is.
 */
public class FilterManager {
    private static final FilterManager INSTANCE = new FilterManager();

    private ImageFilter[] filters;
    private int[] defaults;
    private int[] progresses;

    public static FilterManager getInstance() {
        return INSTANCE;
    }

    /** Makes the adjustments once, each at its default progress. */
    public void init(Context context) {
        if (filters != null) {
            return;
        }
        filters = new ImageFilter[]{new ImageFilterEnhanceExposure(), new ImageFilterEnhanceContrast(),
                new ImageFilterEnhanceHighlights(), new ImageFilterEnhanceShadows(), new ImageFilterEnhanceHue(),
                new ImageFilterEnhanceEdge()};
        // the centred adjustments rest at 50, sharpness at 0
        defaults = new int[]{50, 50, 50, 50, 50, 0};
        progresses = defaults.clone();
    }

    public ImageFilter getFilter(int id) {
        init(null);
        return filters[id];
    }

    public int getProgress(int id) {
        init(null);
        return progresses[id];
    }

    public void updateProgress(int id, int progress) {
        init(null);
        progresses[id] = progress;
    }

    public boolean isReset(int id, int progress) {
        init(null);
        return defaults[id] == progress;
    }

    public boolean hasChanges() {
        init(null);
        for (int i = 0; i < filters.length; i++) {
            if (progresses[i] != defaults[i]) {
                return true;
            }
        }
        return false;
    }

    /** All adjustments back to their defaults. */
    public void reset() {
        init(null);
        progresses = defaults.clone();
        for (int i = 0; i < filters.length; i++) {
            filters[i].setProgress(defaults[i]);
        }
    }

    /** Unselects the panel's adjustment items. */
    public void resetSelection(ViewGroup items) {
        for (int i = 0; i < items.getChildCount(); i++) {
            items.getChildAt(i).setSelected(false);
        }
    }

    /**
     * The photo with every changed adjustment but the given one applied, the base that the given
     * one is previewed on; the bitmap itself when no other adjustment is changed.
     */
    public Bitmap applyFilter(Bitmap bitmap, int id) {
        init(null);
        Bitmap result = bitmap;
        for (int i = 0; i < filters.length; i++) {
            if (i != id && progresses[i] != defaults[i]) {
                if (result == bitmap) {
                    result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                }
                filters[i].setProgress(progresses[i]);
                result = filters[i].apply(result);
            }
        }
        return result;
    }

    /** Sharpness works on the whole neighbourhood of each pixel, so it is previewed smaller. */
    public boolean useLowResolution(int id) {
        init(null);
        return filters[id] instanceof ImageFilterEnhanceEdge;
    }

    /** The bitmap scaled down so that its longer side is maxSize; the bitmap itself when it is no larger. */
    public Bitmap scaleBitmap(Bitmap bitmap, int maxSize) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= maxSize) {
            return bitmap;
        }
        float scale = (float) maxSize / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
