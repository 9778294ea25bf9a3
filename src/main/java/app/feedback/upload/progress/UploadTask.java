package app.feedback.upload.progress;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One feedback upload as a Runnable; the executor below runs it and its Callback gets the result.
 */
public interface UploadTask extends Runnable {
    /** Runs the feedback uploads, one after another, off the main thread. */
    ExecutorService executor = Executors.newSingleThreadExecutor();

    /** Receives an upload's result: the uploaded image (null when none) or the error. */
    abstract class Callback {
        public abstract void onSuccess(Object data);

        public abstract void onError(Throwable e, String message);
    }
}
