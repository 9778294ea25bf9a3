package lorriren.preview.cview;

import android.graphics.Rect;

/**
 * Where a previewed item sits in the list it was opened from: the photo view flies back to that
 * rect when the preview closes, and asks the list to scroll the item into view first.
 */
public interface RectProvider<T> {
    /** The item's rect on screen, or null when it is not shown. */
    Rect getItemRect(T item);

    void scrollToItem(T item);
}
