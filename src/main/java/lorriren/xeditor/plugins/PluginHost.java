package lorriren.xeditor.plugins;

import android.graphics.Bitmap;

/** The editor screen as its tools see it: the photo it shows and where a tool's result goes. */
public interface PluginHost {
    /** Shows the current photo again, after a tool previewed something else on it. */
    void restoreCurrentImage();

    /** Whether the bitmap is neither the original nor the photo shown. */
    boolean isNewBitmap(Bitmap bitmap);

    /** A tool's result becomes the current photo, recorded in the history as category-source. */
    void onImageSaved(Bitmap bitmap, String category, String source);

    /** A tool has closed: the screen's tool bar comes back. */
    void closeToolPanel();
}
