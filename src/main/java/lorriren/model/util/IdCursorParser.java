/*
 * Reads the long in column 0 of a cursor's first row, or returns the sentinel given at
 * construction when there is no row, and closes the cursor in every case.
 */
package lorriren.model.util;

import android.database.Cursor;
import androidx.annotation.Nullable;

import solid.util.IOUtils;

public class IdCursorParser {
    private String[] cols;
    /**
     * Returned for a null or empty cursor, so it must not equal any real id.
     */
    private long notExistId;

    public IdCursorParser(String[] cols, long notExistId) {
        this.cols = cols;
        this.notExistId = notExistId;
    }

    public String[] cols() {
        return cols;
    }

    public final long parseSingleAndCloseCursor(@Nullable Cursor cursor) {
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            } else {
                return notExistId;
            }
        } finally {
            IOUtils.close(cursor);
        }
    }
}
