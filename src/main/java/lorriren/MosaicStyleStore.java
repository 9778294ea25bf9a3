package lorriren;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lorriren.model.data.Media;
import lorriren.presentation.widget.mosaic.MosaicLayout;

/**
 * The layout that the user chose for each album (kept across runs; mosaic until one is chosen),
 * and which media a waterfall layout can show: photos with a known size.
 */
public final class MosaicStyleStore {
    static final String PREFS = "mosaic_style";

    private MosaicStyleStore() {
    }

    public static MosaicLayout getStyle(long albumId) {
        String name = prefs().getString(String.valueOf(albumId), null);
        return name == null ? MosaicLayout.MOSAIC : MosaicLayout.valueOf(name);
    }

    public static void setStyle(long albumId, MosaicLayout layout) {
        prefs().edit().putString(String.valueOf(albumId), layout.name()).apply();
    }

    /** The photos of the list, in order, that have both sides known; videos are left out. */
    public static List<Media> pickWaterfallMedia(List<Media> media) {
        List<Media> picked = new ArrayList<>();
        for (Media item : media) {
            if (fitsWaterfall(item, false)) {
                picked.add(item);
            }
        }
        return picked;
    }

    /** Whether at least minCount media of the list fit a waterfall; videos count when allowed. */
    public static boolean supportsWaterfall(int minCount, List<Media> media, boolean allowVideo) {
        int count = 0;
        for (Media item : media) {
            if (fitsWaterfall(item, allowVideo) && ++count >= minCount) {
                return true;
            }
        }
        return false;
    }

    public static void showWaterfallUnsupported(Activity activity, List<Media> media) {
        Toast.makeText(activity, tc.lorriren.R.string.mosaic_waterfall_unsupported, Toast.LENGTH_SHORT).show();
    }

    private static boolean fitsWaterfall(Media item, boolean allowVideo) {
        return (item.isImage() || allowVideo && item.isVideo()) && item.width > 0 && item.height > 0;
    }

    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
