package lorriren;

import android.content.Context;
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
}
