/*
 * Shows the newest camera photo on the device as this button's image. After construction the
 * button asks for storage permission; once it is granted, a background task queries the media
 * store for images, newest first, and decodes the first one whose path lies under DCIM and still
 * exists on disk. The decoded bitmap is set on the button back on the UI thread. If permission is
 * denied or no image matches, the button keeps whatever image it already had.
 */
package ly.img.android.ui.widgets.buttons;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.widget.ImageButton;

import java.io.File;

import ly.img.android.ImgLySdk;
import ly.img.android.sdk.utils.BitmapFactoryUtils;
import ly.img.android.sdk.utils.ExifUtils;
import ly.img.android.ui.utilitys.PermissionRequest;

public class GalleryButton extends ImageButton implements PermissionRequest.Response {

    public GalleryButton(Context context) {
        this(context, null);
    }

    public GalleryButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Posting defers the permission request until construction has finished and the view's
        // message queue runs it on the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                setLatestImagePreview();
            }
        });
    }

    final void setLatestImagePreview() {
        PermissionRequest.getPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, this);
    }

    @Override
    public void permissionGranted() {
        // The permission callback may arrive on any thread, and AsyncTask.execute must be called
        // from the UI thread, so the task is started through the view's queue.
        post(new Runnable() {
            @Override
            public void run() {
                new LoadLastImage(GalleryButton.this).execute();
            }
        });
    }

    @Override
    public void permissionDenied() {
    }

    /**
     * Loads the newest camera image from the media store as a preview for the button.
     */
    static class LoadLastImage extends AsyncTask<Void, Void, Bitmap> {
        final GalleryButton button;
        /**
         * Width to decode the preview at; it starts at 1 and is replaced in onPreExecute with the
         * button's measured width.
         */
        int previewSize = 1;
        int rotation = 0;
        boolean hasPermission;

        LoadLastImage(GalleryButton button) {
            this.button = button;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the view is read there rather than
            // from the worker thread.
            previewSize = button.getMeasuredWidth();
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap bitmap = null;
            String[] projection = {
                    BaseColumns._ID,
                    MediaStore.Images.ImageColumns.DATA,
                    MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.ImageColumns.DATE_TAKEN,
                    MediaStore.Images.ImageColumns.MIME_TYPE};
            // Sorting by DATE_TAKEN descending makes the first matching row the most recently
            // taken image.
            final Cursor cursor = ImgLySdk.getAppContext().getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null,
                    MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");

            try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    final String path = cursor.getString(1);
                    rotation = ExifUtils.getAngle(path);
                    // Only images whose path contains DCIM are used, and rows whose file no longer
                    // exists are skipped, so the loop moves on to the next older image.
                    if (path.contains("DCIM")) {
                        File file = new File(path);
                        if (file.exists()) {
                            // Returning from inside the try still runs the finally block, so the
                            // cursor is closed on this early exit too.
                            return BitmapFactoryUtils.decodeFile(path, previewSize, true);
                        }
                    }
                } while (cursor.moveToNext());
            }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A null result means the cursor was null or empty or no row matched, and the current
            // image is left in place.
            if (bitmap != null) {
                button.setImageBitmap(bitmap);
            }
        }
    }
}
