/*
 * Builds the multipart form that describes a local photo or video for upload. The private
 * constructor always adds the format, source path, creation time and file size, and adds the taken
 * time when it is set. For videos it reads dimensions from the file's metadata; for other formats
 * it reads image bounds, EXIF orientation and location. The three factories then extend this
 * shared base: forCV adds a WebP thumb, forWholeUpload adds the md5, the file itself and a valid
 * cv id, and forChunkUpload adds the md5 and a chunk id instead of the file.
 */
package lorriren.model.api.request;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;

import lorriren.model.data.CV;
import lorriren.model.data.LocalMedia;
import lorriren.model.util.FileFormat;
import lorriren.model.util.IsoDateUtils;

import java.io.File;

import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

import solid.util.NumberUtils;

public final class MediaMultipartOutput extends ExMultipartOutput {

    public static MediaMultipartOutput forCV(LocalMedia upload, File cvFile) {
        MediaMultipartOutput output = new MediaMultipartOutput(upload);
        if (cvFile != null) {
            output.addPart("thumb", new TypedFile("image/webp", cvFile));
        }
        return output;
    }

    /**
     * The media part's MIME type is looked up from the upload's format string, and cv_id is sent
     * only when CV.isIdValid accepts it.
     */
    public static MediaMultipartOutput forWholeUpload(LocalMedia upload) {
        MediaMultipartOutput output = new MediaMultipartOutput(upload);
        output.addPart("md5", new TypedString(upload.md5));
        output.addPart("media",
                new TypedFile(FileFormat.getMimeByFormat(upload.getFormatString()), new File(upload.localPath)));
        if (CV.isIdValid(upload.cvId)) {
            output.addPart("cv_id", new TypedString(String.valueOf(upload.cvId)));
        }
        return output;
    }

    /**
     * Adds no media part; only the md5 and the chunk id join the shared fields.
     */
    public static MediaMultipartOutput forChunkUpload(LocalMedia upload, long chunkId) {
        MediaMultipartOutput output = new MediaMultipartOutput(upload);
        output.addPart("md5", new TypedString(upload.md5));
        output.addPart("chunked_id", new TypedString(String.valueOf(chunkId)));
        return output;
    }

    private MediaMultipartOutput(LocalMedia upload) {
        super();
        addPart("format", new TypedString(String.valueOf(upload.format)));
        // A null source path is sent as an empty string, so this part is always present.
        addPart("source_path", new TypedString(upload.sourcePath != null ? upload.sourcePath : ""));

        // A takenAt of 0 leaves out the "taken" part, while createdAt below is always sent.
        if(upload.takenAt != 0)
        {
            addPart("taken", new TypedString(IsoDateUtils.toIsoDateFormat(upload.takenAt)));
        }

        addPart("created_at", new TypedString(IsoDateUtils.toIsoDateFormat(upload.createdAt)));

        // The size is read from the file on disk at build time. File.length() gives 0 for a
        // missing file.
        addPart("size", new TypedString(String.valueOf(new File(upload.localPath).length())));

        // Only the exact value "video" takes this branch; any other value, including null, is
        // handled as an image.
        if ("video".equals(upload.format)) {
            MediaMetadataRetriever retriever = null;
            try {
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(upload.localPath);
                String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                if (width != null && height != null) {
                    addPart("width", new TypedString(width));
                    addPart("height", new TypedString(height));
                }
                // Duration comes from the upload record, but it is skipped if the metadata calls
                // above throw.
                addPart("duration", new TypedString(String.valueOf(upload.duration)));
            } catch (Throwable th) {
                th.printStackTrace();
            } finally {
                if (retriever != null) {
                    try {
                        retriever.release();
                    } catch (java.io.IOException ignored) {
                    }
                }
            }
        } else {
            try {
                BitmapFactory.Options option = new BitmapFactory.Options();
                // only read the image bounds, don't decode pixels
                option.inJustDecodeBounds = true;
                option.inSampleSize = 1;
                BitmapFactory.decodeFile(upload.localPath, option);
                // With inJustDecodeBounds, an unreadable file leaves non-positive sizes, so width,
                // height and orientation are all omitted together.
                if (option.outWidth > 0 && option.outHeight > 0) {
                    addPart("width", new TypedString(String.valueOf(option.outWidth)));
                    addPart("height", new TypedString(String.valueOf(option.outHeight)));
                    int orientation  = getOrientation(upload.localPath);
                    addPart("orientation", new TypedString(String.valueOf(orientation)));
                }
                // Latitude and longitude are sent as a pair whenever NumberUtils.isZero rejects
                // either one, so a point with only latitude 0 is still sent.
                if (!NumberUtils.isZero(upload.latitude) || !NumberUtils.isZero(upload.longitude)) {
                    addPart("latitude", new TypedString(String.valueOf(upload.latitude)));
                    addPart("longitude", new TypedString(String.valueOf(upload.longitude)));
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }




    /**
     * Returns the raw EXIF orientation tag, or 0 when the tag is absent or the file cannot be
     * read.
     */
    private static int getOrientation(String path)
    {
        int orientation = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,0);
    }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return orientation;
    }
}
