package lorriren;

import android.util.Log;

import rx.functions.Action1;

/** The error handler of a subscription whose failure the screen does not show: the failure is logged. */
public class DefaultErrorHandler implements Action1<Throwable> {
    @Override
    public void call(Throwable error) {
        Log.w("ErrorHandler", "stream failed", error);
    }
}
