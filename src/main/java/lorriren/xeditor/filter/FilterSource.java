package lorriren.xeditor.filter;

import android.graphics.Bitmap;

/**
 * Where the prettify tool's filter list and its renderer take the filters from.
 */
public interface FilterSource {
    int getFilterCount();

    String getFilterKey(int position);

    String getFilterName(int position);

    /** The bitmap with the filter at position applied, as a new bitmap. */
    Bitmap render(int position, Bitmap source);
}
