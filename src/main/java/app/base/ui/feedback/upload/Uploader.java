package app.base.ui.feedback.upload;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

import app.feedback.UploadProgressBridge;
import app.feedback.upload.FeedbackImageUploader;
import app.feedback.upload.model.UploadInfo;
import app.feedback.upload.progress.UploadTask;
import tc.lorriren.feedback.model.ImageUploadResponse;

/** Makes the upload task of one feedback image. */
public final class Uploader {

    private Uploader() {
    }

    /**
     * An unstarted task that uploads the file as the given image type and hands the callback the
     * image's url ({@link UploadInfo#value}), or null when the server answered without one.
     */
    @SuppressWarnings("unchecked")
    public static <T extends UploadTask> T upload(File file, int type, UploadTask.Callback callback) {
        UploadTask task = () -> {
            Handler main = new Handler(Looper.getMainLooper());
            try {
                ImageUploadResponse response = new FeedbackImageUploader(file.getAbsolutePath(), type)
                        .upload(new UploadProgressBridge(event -> { }));
                UploadInfo info = null;
                if (response != null && response.success() && response.data != null) {
                    info = new UploadInfo();
                    info.value = response.data.imageUrl;
                }
                UploadInfo result = info;
                main.post(() -> callback.onSuccess(result));
            } catch (Exception e) {
                main.post(() -> callback.onError(e, String.valueOf(e.getMessage())));
            }
        };
        return (T) task;
    }
}
