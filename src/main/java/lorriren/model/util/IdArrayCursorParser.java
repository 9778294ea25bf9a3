/*
 * Reads the first column of every row of a cursor into a long array, and closes the cursor on
 * every path, including exceptions.
 */
package lorriren.model.util;

import android.database.Cursor;
import androidx.annotation.Nullable;

import solid.util.IOUtils;

public class IdArrayCursorParser {
    /**
     * Returned through cols() only; parsing reads column 0 regardless of what is listed here.
     */
    private String[] cols;

    public IdArrayCursorParser(String[] cols) {
        this.cols = cols;
    }

    public String[] cols() {
        return cols;
    }

    @Nullable
    public final long[] parseArrayAndCloseCursor(@Nullable Cursor cursor) {
        try {
            // A null or row-less cursor yields null, not an empty array; otherwise the array is
            // sized from getCount() and filled row by row.
            if (cursor != null && cursor.moveToFirst()) {
                long[] result = new long[cursor.getCount()];
                int i = 0;
                do {
                    result[i++] = cursor.getLong(0);
                } while (cursor.moveToNext());
                return result;
            } else {
                return null;
            }
        } finally {
            IOUtils.close(cursor);
        }
    }
}
