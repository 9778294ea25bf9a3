/*
 * Returns a Rect of bounds for a given item, such as an AssetEntry.
 */
package app.preview.detail;

import android.graphics.Rect;

public interface BoundsProvider<T> {
    Rect getBounds(T t);
}
