package lorriren.preview.cview;

import android.graphics.Rect;

/** The list a preview opens from: where the item shows on screen, so the preview grows out of it and back. */
public interface TransitionCallback {
    Rect getTargetRect(Object key);

    void onPrepare(Object key);
}
