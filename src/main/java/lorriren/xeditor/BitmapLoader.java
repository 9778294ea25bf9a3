package lorriren.xeditor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import lorriren.common.util.BitmapUtils;

/**
 * Decodes the picture an editor screen shows: the preview file when there is one, else the media's
 * own file, at most MAX_WIDTH wide.
 */
public final class BitmapLoader {
    private static final int MAX_WIDTH = 1080;

    private BitmapLoader() {
    }

    /** Null when neither file is a readable image. */
    public static Bitmap load(String previewPath, String mediaPath) {
        for (String path : new String[]{previewPath, mediaPath}) {
            BitmapFactory.Options bounds = TextUtils.isEmpty(path) ? null : BitmapUtils.decodeBounds(path);
            if (bounds != null) {
                Bitmap bitmap = BitmapUtils.decodeScaled(path, Math.min(MAX_WIDTH, bounds.outWidth));
                if (bitmap != null) {
                    return bitmap;
                }
            }
        }
        return null;
    }
}
