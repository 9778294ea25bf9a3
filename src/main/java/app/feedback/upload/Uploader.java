package app.feedback.upload;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.feedback.UploadProgressBridge;
import app.feedback.upload.model.UploadInfo;
import app.feedback.upload.progress.UploadTask;

import java.io.File;

import tc.lorriren.feedback.model.ImageUploadResponse;

/**
 * Makes the upload task of one feedback image: it uploads the file through FeedbackImageUploader and
 * hands the image's address (or null when the server kept none) or the error to the callback on the
 * main thread.
 */
public class Uploader {

    @SuppressWarnings("unchecked")
    public static <T extends UploadTask> T upload(File file, int type, UploadTask.Callback callback) {
        UploadTask task = () -> {
            Handler main = new Handler(Looper.getMainLooper());
            try {
                ImageUploadResponse response = new FeedbackImageUploader(file.getAbsolutePath(), type)
                        .upload(new UploadProgressBridge(event -> { }));
                UploadInfo info = null;
                if (response != null && response.success() && response.data != null
                        && !TextUtils.isEmpty(response.data.imageUrl)) {
                    info = new UploadInfo();
                    info.value = response.data.imageUrl;
                }
                UploadInfo result = info;
                main.post(() -> callback.onSuccess(result));
            } catch (Throwable e) {
                main.post(() -> callback.onError(e, ""));
            }
        };
        return (T) task;
    }
}
