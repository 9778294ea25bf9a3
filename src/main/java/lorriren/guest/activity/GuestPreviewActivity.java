/*
 * Previews a single media item passed in by another app's intent. Only the first URI is used. It
 * is queried on the io scheduler, and the result is shown in a PreviewDialog on the main thread.
 * The activity finishes when there are no URIs, the item cannot be resolved, the query fails or
 * the dialog is dismissed, so it never stays open without a dialog. MediaStore rows are read
 * through a fixed projection. Download rows are resolved again through their local URI.
 */
package lorriren.guest.activity;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import rx.schedulers.Schedulers;

import lorriren.core.BaseActivity;
import lorriren.model.data.CloudMediaItem;
import lorriren.model.data.Media;
import lorriren.model.util.MimeTypeUtils;
import lorriren.ui.dialog.preview.BasePreviewDialog;
import lorriren.ui.dialog.preview.PreviewDialog;

import rx.android.schedulers.AndroidSchedulers;
import solid.rx.ActionSubscriber;
import solid.util.CollectionUtils;
import solid.util.IoUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import solid.util.IntentUtils;

public class GuestPreviewActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<Uri> uriList = IntentUtils.getUris(this, getIntent());

        // A null or empty URI list leaves at once, since there is nothing to preview.
        if (CollectionUtils.isEmpty(uriList)) {
            finish();
        }
        else {
            // Only the first URI is used; the query runs on the io scheduler and the subscriber
            // runs on the main thread.
            loadMedia(uriList.get(0)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).b(new ActionSubscriber<Media>() {
                @Override
                public void a(Media item) {
                    // A result that arrives after the activity is destroyed is dropped, so no
                    // dialog is shown on a dead activity.
                    if (isDestroyed()) {
                        return;
                    }
                    // A null item means the URI gave no usable row, so there is nothing to show.
                    if (item == null) {
                        finish();
                    } else {
                        PreviewDialog dialog = new PreviewDialog();
                        dialog.setMediaList(CollectionUtils.asList(new Media[]{item}));
                        dialog.show(getFragmentManager(), "guest_preview");
                        // Dismissing the dialog also finishes the activity, because the dialog is
                        // the activity's only content.
                        dialog.setOnDismissListener(new BasePreviewDialog.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                finish();
                            }
                        });
                    }
                }

                @Override
                public void a(Throwable e) {
                    finish();
                }
            });
        }
    }

    // id, path, date added, date taken, mime type, latitude, longitude, size
    private static String[] MEDIA_PROJECTION = { "_id",
            "_data",
            "date_added",
            "datetaken",
            "mime_type",
            "latitude",
            "longitude",
            "_size" };

    private rx.Observable<Media> loadMedia(final Uri uri) {
        // fromCallable defers the query until subscription, so it runs on the scheduler chosen by
        // subscribeOn rather than the caller's thread.
        return rx.Observable.fromCallable(new Callable<Media>() {
            @Override
            public Media call() throws Exception {
                return queryMedia(uri);
            }
        });
    }

    /**
     * Only MediaStore and "downloads" authorities produce an item, and only from the first row;
     * any other authority, an empty cursor or an exception returns null. The finally block closes
     * the cursor on every path.
     */
    private CloudMediaItem queryMedia(final Uri uri) {
        CloudMediaItem mediaItem = null;
        if (uri == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            String authority = uri.getAuthority();
            if (MediaStore.AUTHORITY.equals(authority)) {
                // MediaStore queries use MEDIA_PROJECTION so mediaFromCursor can read columns by
                // fixed index; other providers are queried with all columns.
                cursor = getContentResolver().query(uri, MEDIA_PROJECTION, null, null, null);
            }
            else {
                cursor = getContentResolver().query(uri, null, null, null, null);
            }
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    if (MediaStore.AUTHORITY.equals(authority)) {
                        mediaItem = mediaFromCursor(cursor);
                    } else if ("downloads".equals(authority)) {
                        mediaItem = downloadFromCursor(cursor);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return mediaItem;
    }

    private CloudMediaItem mediaFromCursor(Cursor cursor) {
        // Indexes 0 to 7 follow MEDIA_PROJECTION's order and are valid only for a cursor queried
        // with it.
        long id = cursor.getLong(0);
        String data = cursor.getString(1);
        // MediaStore stores date_added in seconds and datetaken in milliseconds, so only the added
        // date is scaled; an added value of 5 becomes 5000.
        long addedData = cursor.getLong(2) * 1000;
        long dateTaken = cursor.getLong(3);
        String mimeType = cursor.getString(4);
        double latitude = cursor.getDouble(5);
        double longitude = cursor.getDouble(6);
        long size = cursor.getLong(7);

        if(!TextUtils.isEmpty(data)){
            File file = new File(data);
            // The file's length on disk wins when positive; if the file is missing, length returns
            // 0 and the reported _size is kept.
            size = file.length() > 0 ? file.length() : size;
        }

        String name = MimeTypeUtils.resolve(mimeType, data);
        // An empty result from MimeTypeUtils.resolve rejects the row and returns null.
        if(TextUtils.isEmpty(name)){
            return null;
        }

        // The first date is datetaken when positive, otherwise the added date; with datetaken 0
        // and date_added 5 it becomes 5000.
        CloudMediaItem mediaItem = new CloudMediaItem(id, data,
                dateTaken > 0 ? dateTaken : addedData, addedData, name, size, dateTaken, latitude,
                longitude, 0L);

        return mediaItem;
    }

    private CloudMediaItem downloadFromCursor(Cursor cursor) {
        // column 18 holds the local uri of the download
        String itemUrl = cursor.getString(18);
        if (TextUtils.isEmpty(itemUrl)) {
            return null;
        }
        Uri uri = Uri.parse(itemUrl);
        // The local URI goes back through queryMedia, so the item is built by whichever authority
        // branch matches that URI.
        return queryMedia(uri);
    }
}
