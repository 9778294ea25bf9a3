package lorriren.xeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.File;

import lorriren.common.util.PathUtils;
import lorriren.common.util.SizeFormatter;

/** The editor's files: the photo it opens, the temp JPEGs of its history and the saved file's name. */
public class FileHelper {
    private final Context context;
    private int tempCount;

    public FileHelper(Context context) {
        this.context = context;
    }

    /** A new file in the editor's temp directory for one step of the history. */
    public String createTempPath() {
        String dir = PathUtils.getEditorTempDir(context);
        SizeFormatter.makeDirs(dir);
        return new File(dir, "edit_" + System.currentTimeMillis() + "_" + (++tempCount) + ".jpg").getPath();
    }

    /**
     * Decodes the preview when it exists, else the full file, no larger than twice the screen's
     * longer side; null when it can't be decoded.
     */
    public static Bitmap loadBitmap(String previewPath, String mediaPath) {
        String path = SizeFormatter.fileExists(previewPath) ? previewPath : mediaPath;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        DisplayMetrics metrics = android.content.res.Resources.getSystem().getDisplayMetrics();
        int maxSide = 2 * Math.max(metrics.widthPixels, metrics.heightPixels);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inMutable = true;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The saved copy's name: the source's name with an edit time, as a JPEG. */
    public static String buildFileName(String mediaPath) {
        String name = new File(mediaPath).getName();
        int dot = name.lastIndexOf('.');
        return (dot > 0 ? name.substring(0, dot) : name) + "_edit_" + System.currentTimeMillis() + ".jpg";
    }
}
