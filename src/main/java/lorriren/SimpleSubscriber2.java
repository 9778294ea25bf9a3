package lorriren;

import android.util.Log;

import rx.Subscriber;

/** A subscriber whose callers override only what they need: values are dropped, an error is logged. */
public class SimpleSubscriber2<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    /** What an error comes to; a subscriber overrides this or onError. */
    public void onFailure(Throwable t) {
        Log.w("SimpleSubscriber", "stream failed", t);
    }

    @Override
    public void onNext(T t) {
    }
}
