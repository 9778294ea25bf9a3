/*
 * Answers the media queries and delete calls made in RecycleViewModelTest and records what it was
 * asked, so tests can assert on it.
 */
package app.photo.viewmodel;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/** The system's media store for the tests: every queried path but the unindexed is an image row, and a delete request is a pending intent. */
public class MediaStoreProvider extends ContentProvider {
    /**
     * The Uris taken from every ClipData in a call's extras, in arrival order.
     */
    final List<Uri> deleteRequested = new ArrayList<>();
    /**
     * Paths the query skips, so they yield no row.
     */
    final List<String> unindexed = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // Each selection argument is taken as one path, and its row id is 100 plus its index. The
        // first path therefore gets id 100, the id the test expects in the delete request.
        for (int i = 0; i < selectionArgs.length; i++) {
            if (unindexed.contains(selectionArgs[i])) continue;
            cursor.addRow(new Object[]{100L + i, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE});
        }
        return cursor;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Any method name is handled the same way: every ClipData value in the extras adds all of
        // its item Uris.
        for (String key : extras.keySet()) {
            if (extras.get(key) instanceof ClipData) {
                ClipData clip = (ClipData) extras.get(key);
                for (int i = 0; i < clip.getItemCount(); i++) {
                    deleteRequested.add(clip.getItemAt(i).getUri());
                }
            }
        }
        Bundle result = new Bundle();
        // The answer carries an immutable PendingIntent for an empty Intent under the key result.
        result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
