package lorriren.preview.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

/** The pictures that previews of a media file show. */
public final class PreviewUrlBuilder {
    private PreviewUrlBuilder() {
    }

    /** A video's first frame, or an image file's picture; null when the file has neither. */
    public static Bitmap loadBitmap(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap frame = null;
        try {
            retriever.setDataSource(path);
            frame = retriever.getFrameAtTime(0);
        } catch (RuntimeException notAVideo) {
            // read it as an image below
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return frame != null ? frame : BitmapFactory.decodeFile(path);
    }
}
