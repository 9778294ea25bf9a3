package app.feedback.upload.progress;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * An upload to run: a Runnable that reports its end to a {@link Callback}. Uploads run one at a
 * time on {@link #executor}.
 */
public interface UploadTask extends Runnable {

    Executor executor = Executors.newSingleThreadExecutor();

    /** The end of one upload, on the main thread: its result (null when the server kept nothing), or the error. */
    abstract class Callback {
        public abstract void onSuccess(Object data);

        public abstract void onError(Throwable e, String message);
    }
}
