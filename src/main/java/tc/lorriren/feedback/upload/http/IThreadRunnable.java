/*
 * Runnable that can also be started and cancelled; UploadHelper's uploader returns this type.
 */
package tc.lorriren.feedback.upload.http;

public interface IThreadRunnable extends Runnable {
    void start();

    void cancel();
}
