/*
 * Builds a background task that uploads one image file and reports the outcome to an image upload
 * listener. Its run method reports start, can write a compressed copy to a temp file, measures the
 * file that will be sent, uploads it through ImageUpload with a percentage progress hook, and
 * turns the parsed reply into an ImageMessage or a failure. Every listener callback goes through
 * dispatchToUI, and each one is skipped when the listener is null.
 */
package tc.lorriren.feedback.upload;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import lorriren.common.util.SizeFormatter;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Modifier;

import tc.lorriren.feedback.model.ImageUploadResponse;
import tc.lorriren.feedback.upload.fileupload.ImageUpload;
import tc.lorriren.feedback.upload.http.BaseThreadRunnable;
import tc.lorriren.feedback.upload.http.IThreadRunnable;
import tc.lorriren.feedback.upload.http.ProgressListener;
import tc.lorriren.feedback.upload.message.ImageMessage;
import tc.lorriren.feedback.upload.util.BitmapFileUtil;
import tc.lorriren.feedback.upload.util.Check;

public class UploadHelper {

    private static final String TAG = "UploadHelper";

    @Retention(RetentionPolicy.SOURCE)
    public @interface UploadImageType {

    }

    //upload thumb image
    public static final int UPLOAD_IMAGE_THUMB = 0;
    /**
     * The type value decides whether a thumbnail is made, and ImageUpload also sends it to the
     * server as the type form field.
     */
    public static final int UPLOAD_IMAGE_ORIGIN = 1;

    /**
     * Shared with ImageUpload for parsing replies: Java field names such as imageUrl map to JSON
     * keys such as image_url, and private fields are left out of both reading and writing.
     */
    public static Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .excludeFieldsWithModifiers(Modifier.PRIVATE)
            .create();

    /**
     * Only builds the task; nothing happens until the returned runnable is run. A null listener is
     * allowed and turns off all callbacks and progress reporting.
     */
    public static IThreadRunnable genImageUploader(final File imageFile,
                                     final int type,
                                     final UploadListener.ImageUploadListener listener) {
        return new BaseThreadRunnable() {
            @Override
            public void run() {

                if (listener != null) {
                    dispatchToUI(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStart();
                        }
                    });
                }

                File thumbFile = null;
                try {
                    // Created only when there is a listener; with none, ProgressRequestBody writes
                    // the body straight through without buffering it for progress.
                    ProgressListener progressListener = listener == null ? null : new ProgressListener() {
                        @Override
                        protected void onProgress(final int progress) {
                            final Runnable progressRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(progress);
                                }
                            };
                            dispatchToUI(progressRunnable);
                        }
                    };

                    File file = imageFile;
                    // The compressed copy is sent instead of the original, and keeping it in
                    // thumbFile lets the finally block delete it whether the upload succeeds or
                    // throws.
                    if (type == UPLOAD_IMAGE_THUMB) { //upload a thumb image
                        file = thumbFile = File.createTempFile("thumb_",
                                "." + SizeFormatter.getExtension(imageFile.getName()));
                        BitmapFileUtil.compressImage(imageFile.getAbsolutePath(), file);
                    }

                    // Measured from the file actually sent, so in thumbnail mode the reported size
                    // is the compressed image's; index 0 is used as width and 1 as height.
                    final int[] imageSize = new int[2];
                    BitmapFileUtil.getBitmapSize(file.getAbsolutePath(), imageSize);

                    ImageUpload imageUpload = new ImageUpload(file.getAbsolutePath(), type);
                    // Blocks this worker thread until the request finishes; a null result means
                    // the path was empty or the file did not exist.
                    final ImageUploadResponse imageUploadResponse = imageUpload.upload(progressListener);

                    if (listener != null) {
                        dispatchToUI(new Runnable() {
                            @Override
                            public void run() {
                                // Three outcomes: no reply, a reply marked successful with a
                                // nonempty image URL, or anything else, which is reported as a
                                // generic failure.
                                if (imageUploadResponse == null) {
                                    listener.onFail(new Exception("Empty response"), "");
                                    return;
                                }

                                if (imageUploadResponse.success() && imageUploadResponse.data != null
                                        && Check.isNotEmpty(imageUploadResponse.data.imageUrl)) {
                                    ImageMessage imageMessage = new ImageMessage();
                                    imageMessage.url = imageUploadResponse.data.imageUrl;
                                    imageMessage.width = imageSize[0];
                                    imageMessage.height = imageSize[1];

                                    listener.onSuccess(imageMessage);
                                } else {
                                    listener.onFail(new Exception("upload fail"), "");
                                }
                            }
                        });
                    }

                } catch (final Throwable t) {
                    // Any exception or error from compression, measuring, the request or parsing
                    // reaches the listener here unchanged.
                    if (listener != null) {
                        dispatchToUI(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFail(t, "");
                            }
                        });
                    }
                } finally {
                    // Only thumbnail mode creates a temp file, so the caller's original image is
                    // never deleted.
                    if (thumbFile != null) {
                        thumbFile.delete();
                    }
                }
            }
        };
    }

}
