/*
 * Base for turning database cursor rows into objects. Subclasses map the current row in to and
 * list their columns in cols, and the parse methods walk the cursor, collect the results and close
 * it. readFormat reads a text column through a pooled buffer and maps common format names to
 * constants.
 */
package lorriren.model.util;

import android.database.CharArrayBuffer;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import solid.util.IOUtils;

public abstract class CursorParser<T> {

    protected abstract T to(Cursor cursor);
    public abstract String[] cols();

    /**
     * Reads only the first row; a null or empty cursor gives null. The cursor is closed even when
     * to throws.
     */
    public final T parseSingleAndCloseCursor(Cursor cursor) {
        T data = null;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                data = to(cursor);
            }
        } finally {
            IOUtils.close(cursor);
        }
        return data;
    }

    public final List<T> parseListAndCloseCursor(Cursor cursor) {
        List<T> result = new ArrayList<T>();
        try {
            // A null or empty cursor gives an empty list, not null.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    T data = to(cursor);
                    result.add(data);
                } while (cursor.moveToNext());
            }
        } finally {
            IOUtils.close(cursor);
        }
        return result;
    }

    public final Set<T> parseSetAndCloseCursor(Cursor cursor) {
        // Rows whose objects are equal by equals and hashCode collapse into one entry.
        Set<T> result = new HashSet<T>();
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    T data = to(cursor);
                    result.add(data);
                } while (cursor.moveToNext());
            }
        } finally {
            IOUtils.close(cursor);
        }
        return result;
    }

    public final T parseObjectAndClose(Cursor cursor) {
        return parseSingleAndCloseCursor(cursor);
    }

    protected String readFormat(Cursor cursor, int index) {
        final CharArrayBuffer buffer = CharArrayBufferPool.obtain();
        // Copying into the pooled buffer avoids making a String for values that match a known
        // format.
        cursor.copyStringToBuffer(index, buffer);
        String format = getFormat(buffer);
        CharArrayBufferPool.recycle(buffer);
        return format;
    }

    /**
     * Matches are exact and case-sensitive on the copied length. "jpg" and "jpeg" both give
     * "jpeg", "PNG" falls through and comes back as the new string "PNG", and an empty value gives
     * "".
     */
    private String getFormat(CharArrayBuffer buffer) {

        if (buffer.sizeCopied == 3) {

            if (buffer.data[0] == 'p' && buffer.data[1] == 'n' && buffer.data[2] == 'g') {
                return "png";
            } else if (buffer.data[0] == 'g' && buffer.data[1] == 'i' && buffer.data[2] == 'f') {
                return "gif";
            } else if (buffer.data[0] == 'j' && buffer.data[1] == 'p' && buffer.data[2] == 'g') {
                return "jpeg";
            }

        } else if (buffer.sizeCopied == 4) {

            if (buffer.data[0] == 'j' && buffer.data[1] == 'p' && buffer.data[2] == 'e'
                    && buffer.data[3] == 'g') {
                return "jpeg";
            } else if (buffer.data[0] == 'w' && buffer.data[1] == 'e' && buffer.data[2] == 'b'
                    && buffer.data[3] == 'p') {
                return "webp";
            }

        } else if (buffer.sizeCopied == 5) {

            if (buffer.data[0] == 'v' && buffer.data[1] == 'i' && buffer.data[2] == 'd'
                    && buffer.data[3] == 'e' && buffer.data[4] == 'o') {
                return "video";
            }

        }

        return buffer.sizeCopied > 0 ? new String(buffer.data, 0, buffer.sizeCopied) : "";
    }
}
