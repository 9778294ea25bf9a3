package lorriren;

import android.content.Context;

import androidx.core.util.Pair;
import android.util.Log;

import com.bumptech.glide.request.target.Target;

/** The sizes that a screen gives Glide for a picture. */
public final class ImageSizeUtils {
    private ImageSizeUtils() {
    }

    /**
     * Whether Glide can load at this size: each side is positive or {@link Target#SIZE_ORIGINAL}.
     * A size that is not is logged, since Glide then waits for a layout that may never come.
     */
    public static boolean validateSize(Context context, int width, int height) {
        boolean valid = isValid(width) && isValid(height);
        if (!valid) {
            Log.w("ImageSizeUtils", "invalid image size " + width + "x" + height);
        }
        return valid;
    }

    private static boolean isValid(int side) {
        return side > 0 || side == Target.SIZE_ORIGINAL;
    }

    /**
     * A picture's size fitted into a box, its sides in proportion: a picture larger than the box
     * shrinks until it fits (2000x1000 in 540x960 gives 540x270); one that fits keeps its size; an
     * unknown size takes the whole box.
     */
    public static Pair<Integer, Integer> getScaledSize(int maxWidth, int maxHeight, int width, int height) {
        if (width <= 0 || height <= 0) {
            return Pair.create(maxWidth, maxHeight);
        }
        double scale = Math.min(1.0, Math.min((double) maxWidth / width, (double) maxHeight / height));
        return Pair.create((int) Math.round(width * scale), (int) Math.round(height * scale));
    }

    /** Keeps the size of the picture the editor's bling tool last handed over, as "WIDTHxHEIGHT". */
    public static void saveImageSize(Context context, int width, int height) {
        context.getSharedPreferences("image_size", Context.MODE_PRIVATE).edit()
            .putString("last_size", width + "x" + height).apply();
    }
}
