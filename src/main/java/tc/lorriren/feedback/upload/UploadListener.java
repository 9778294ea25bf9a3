/*
 * Callback contract for an upload: start, progress, success with a result of type T, failure with
 * a cause and message, and cancel. The image variant fixes the result to ImageMessage, and the
 * simple class makes every callback a no-op so callers override only what they need.
 */
package tc.lorriren.feedback.upload;

import tc.lorriren.feedback.upload.message.ImageMessage;

public interface UploadListener<T> {

    void onSuccess(T msg);

    void onFail(Throwable throwable, String message);

    void onStart();

    void onProgress(int progress);

    void onCancel();

    public static interface ImageUploadListener extends UploadListener<ImageMessage> {

        @Override
        void onProgress(int progress);

    }

    public static class SimpleImageUploadListener
            implements ImageUploadListener {

        @Override
        public void onSuccess(ImageMessage msg) {
        }

        @Override
        public void onFail(Throwable throwable, String message) {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onCancel() {
        }
    }
}
