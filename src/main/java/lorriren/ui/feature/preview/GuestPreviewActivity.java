/*
 * Opens a single shared item for viewing. It takes the first Uri from the launching intent,
 * resolves it to a LocalMedia through the content resolver, and shows that item in a
 * PreviewDialogFragment. loadMedia wraps queryMedia in a Callable handed to rx.Observable. The
 * subscriber in onCreate finishes the activity when the Uri list is empty, the query yields null,
 * an error arrives, or the preview closes. queryMedia builds a media-authority row directly; for a
 * downloads-authority row it reads a string and queries again with it.
 */
package lorriren.ui.feature.preview;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.util.MediaTypeUtils;
import lorriren.util.AppActivity;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import solid.rx.SimpleSubscriber;
import solid.util.CollectionUtils;
import solid.util.IntentUtils;
import solid.util.IoUtils;
import solid.util.SdkInfo;

public class GuestPreviewActivity extends AppActivity {
    /**
     * The column order here fixes the indexes buildMedia reads: 0 to 7 always, and 8 to 10 only
     * when SdkInfo.hasMediaDimensions is set.
     */
    private static String[] projection = new String[]{"_id", "_data", "date_added", "datetaken", "mime_type", "latitude", "longitude", "_size", "width", "height"
            , "orientation"};

    /**
     * Set in onDestroy and checked by the result callback, so a result that arrives after
     * destruction does not show a fragment.
     */
    private boolean destroyed;

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<Uri> uris = IntentUtils.getUris(this, getIntent());
        if (CollectionUtils.isEmpty(uris)) {
            finish();
        } else {
            // Only the first Uri is previewed; any others in the intent are ignored.
            loadMedia(uris.get(0))
                    .b(rx.schedulers.Schedulers.b())
                    .a(rx.android.schedulers.AndroidSchedulers.a())
                    .b(new SimpleSubscriber<Media>() {
                        @Override
                        public void a(Media media) {
                            if (destroyed) {
                                return;
                            }
                            if (media == null) {
                                GuestPreviewActivity.this.finish();
                            } else {
                                PreviewDialogFragment fragment = new PreviewDialogFragment();
                                fragment.setMediaList(CollectionUtils.listOf(new Media[]{media}));
                                fragment.show(GuestPreviewActivity.this.getFragmentManager(), "guest_preview");
                                fragment.setPreviewCallback(new PreviewHelper.PreviewCallback() {
                                    @Override
                                    public void onClosed() {
                                        GuestPreviewActivity.this.finish();
                                    }
                                });
                            }
                        }

                        @Override
                        public void a(Throwable throwable) {
                            GuestPreviewActivity.this.finish();
                        }
                    });
        }
    }

    private rx.Observable<Media> loadMedia(final Uri uri) {
        return rx.Observable.a(new Callable<Media>() {
            @Override
            public Media call() throws Exception {
                return GuestPreviewActivity.this.queryMedia(uri);
            }
        });
    }

    private LocalMedia queryMedia(Uri uri) {
        LocalMedia media = null;

        if (uri == null) {
            return null;
        }
        Cursor c = null;
        String authority;
        // This local shadows the static array. It stays null, which asks the provider for all
        // columns, unless the authority is media, where this.projection picks the static array.
        String[] projection=null;
        try {
            authority = uri.getAuthority();

            if("media".equals(authority)) {
                projection=this.projection;
            }

            c=getContentResolver().query(uri, projection, null, null, null);

            // Only the first row is used, and a null or empty cursor leaves media null.
            // Authorities other than media and downloads also give null.
            if(c!=null && c.moveToNext()) {
                if("media".equals(authority)) {
                    media=buildMedia(c);
                } else if("downloads".equals(authority)) {
                    media=buildDownloadMedia(c);
                }

            }
        } catch (Exception e) {
            // Any query or read failure is printed and media is returned as it stands, and the
            // finally block closes the cursor in every case.
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(c);
        }
        return media;
    }

    private LocalMedia buildMedia(Cursor cr) {
        long _id = cr.getLong(0);
        String path = cr.getString(1);

        // date_added is held in seconds and is scaled to milliseconds to match datetaken; for
        // example 1,500,000,000 becomes 1,500,000,000,000.
        long date_added = cr.getLong(2) * 1000;
        long date_taken = cr.getLong(3);
        String mime_type = cr.getString(4);
        double latitude = cr.getDouble(5);
        double longitude = cr.getDouble(6);

        long file_size = cr.getLong(7);
        // the size column is only used when the file itself reports no length
        if(path!=null) {
            File file=new File(path);
            long length = file.length();
            if (length > 0) {
                file_size = length;
            }
        }
        int width=0;
        int height=0;
        int orientation=0;

        if (SdkInfo.hasMediaDimensions) {
            width=cr.getInt(8);
            height = cr.getInt(9);
            orientation = cr.getInt(10);
        }
        // The time prefers datetaken and falls back to the scaled date_added when datetaken is 0
        // or negative.
        long time = date_taken > 0 ? date_taken : date_added;
        LocalMedia media = new LocalMedia(_id,  path,time,  date_added,  MediaTypeUtils.getMediaType(mime_type, path),  file_size,  date_taken,  latitude,  longitude,  0,  width,  height,  orientation);
        return media;
    }

    private LocalMedia buildDownloadMedia(Cursor cr) {
        // The downloads query used a null projection, so index 18 refers to the provider's full
        // column layout.
        String data = cr.getString(18);

        if (TextUtils.isEmpty(data)) {
            return null;
        } else {
            // The string is parsed as a Uri and resolved through queryMedia again, so a media Uri
            // ends in buildMedia. An empty string returns null at once.
            return this.queryMedia(Uri.parse(data));
        }
    }
}
