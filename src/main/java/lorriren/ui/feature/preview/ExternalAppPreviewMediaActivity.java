/*
 * Opens media that another app hands over by URI and shows it in a guest preview dialog. onCreate
 * takes the first URI from the intent, resolves it to a LocalMedia on the io scheduler by querying
 * the content resolver, and shows the dialog on the main thread. A null result or an error
 * finishes the activity, and so does closing the dialog. Resolution depends on the URI authority:
 * a "media" URI is read column by column with a fixed projection, while a "downloads" URI yields
 * another URI from its row, which is then resolved the same way.
 */
package lorriren.ui.feature.preview;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.util.FileFormat;
import lorriren.util.BaseActivity;

import lorriren.IoUtils;
import lorriren.common.util.IntentUtils;
import solid.rx.ValueSubscriber;
import solid.util.CollectionUtils;
import solid.util.Platform;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

public class ExternalAppPreviewMediaActivity extends BaseActivity {

    /**
     * mediaFromCursor reads these columns by position 0 to 10, so reordering or inserting an entry
     * shifts every field it reads.
     */
    private static String[] projection = {"_id", "_data", "date_added", "datetaken", "mime_type", "latitude", "longitude", "_size", "width", "height", "orientation"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        List<Uri> uris = IntentUtils.getUris(this, getIntent());
        // A null or empty list finishes before anything is subscribed; when several URIs are
        // passed, only the first is used.
        if (CollectionUtils.isEmpty(uris)) {
            finish();
            return;
        }

        // The query runs on the io scheduler, and the result is moved back to the main thread
        // before the dialog is shown.
        loadMedia(uris.get(0)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ValueSubscriber<Media>() {
            @Override
            public void onNext(Media media) {
                showMedia(media);
            }

            @Override
            public void onError(Throwable e) {
                finishActivity();
            }

            void finishActivity() {
                finish();
            }

            void showMedia(Media media) {
                // A null result finishes the activity instead of opening an empty dialog.
                // queryMedia returns null for an unknown authority, an empty cursor or a caught
                // exception.
                if (media == null) {
                    finishActivity();
                } else {
                    GuestPreviewDialog dialog = new GuestPreviewDialog();
                    dialog.setMediaList(CollectionUtils.listOf(media));
                    dialog.show(getSupportFragmentManager(), "guest_preview");
                    // Closing the dialog also finishes this activity, so nothing stays behind it.
                    dialog.setOnCloseListener(this::finishActivity);
                }
            }

        });
    }

    private Observable<Media> loadMedia(Uri imageUri) {
        return Observable.fromCallable((Callable<Media>) () -> resolveMedia(imageUri));
    }

    Media resolveMedia(Uri uri) throws Exception {
        return queryMedia(uri);
    }

    private LocalMedia queryMedia(Uri uri) {
        Cursor cursor = null;
        LocalMedia media = null;
        try {
            if (uri == null) return null;
            String authority = uri.getAuthority();
            String[] theProjection = null;
            // Only "media" URIs get the fixed projection; for other authorities null asks for
            // every column, so mediaFromDownloads indexes that provider's full column set.
            if ("media".equals(authority)) {
                theProjection = projection;
            }
            cursor = getContentResolver().query(uri, theProjection, null, null, null);
            // Only the first row is read.
            if (cursor != null && cursor.moveToNext()) {
                if ("media".equals(authority)) {
                    media = mediaFromCursor(cursor);
                } else if ("downloads".equals(authority)) {
                    media = mediaFromDownloads(cursor);
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so the caller gets null rather than an onError
            // call.
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path out of the try, including after an exception.
            IoUtils.closeQuietly(cursor);
        }
        return media;
    }

    private LocalMedia mediaFromCursor(Cursor cursor) {
        long id = cursor.getLong(0);
        String path = cursor.getString(1);
        long added = cursor.getLong(2);
        // date_added is in seconds and datetaken in milliseconds; multiplying by 1000 puts both in
        // milliseconds, e.g. 1,700,000,000 s becomes 1,700,000,000,000 ms.
        added = added * 1000;
        long taken = cursor.getLong(3);
        String mimeType = cursor.getString(4);
        double latitude = cursor.getDouble(5);
        double longitude = cursor.getDouble(6);
        long size = cursor.getLong(7);

        // A positive file length on disk overrides the stored _size; a missing file reports length
        // 0, so the stored size is kept.
        if (path != null) {
            File file = new File(path);
            long fileSize = file.length();
            if (fileSize > 0) size = fileSize;
        }
        int width = 0;
        int height = 0;
        int orientation = 0;
        // Columns 8 to 10 are read only when Platform.hasMediaDimensions is set; otherwise width,
        // height and orientation stay 0.
        if (Platform.hasMediaDimensions) {
            width = cursor.getInt(8);
            height = cursor.getInt(9);
            orientation = cursor.getInt(10);
        }

        // The generated time uses datetaken when it is positive and otherwise the millisecond
        // date_added, e.g. taken 0 and added 5,000 ms gives 5,000.
        return new LocalMedia(
                id,
                path,
                taken > 0 ? taken : added,
                added,
                FileFormat.getFormatByMime(mimeType, path),
                size,
                taken,
                latitude,
                longitude,
                0,
                width,
                height,
                orientation);
    }

    private LocalMedia mediaFromDownloads(Cursor cursor) {
        String uriString = cursor.getString(18);
        // An empty value yields null. Otherwise the parsed URI goes back through queryMedia, so it
        // is resolved by its own authority, including another "downloads" step.
        if (TextUtils.isEmpty(uriString)) return null;
        Uri uri = Uri.parse(uriString);
        return queryMedia(uri);
    }

}
