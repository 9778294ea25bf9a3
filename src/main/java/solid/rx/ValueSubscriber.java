package solid.rx;

import rx.Subscriber;

import solid.util.L;

/**
 * Subscriber for callers that want the values: completion is ignored and an error is logged.
 */
public class ValueSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        L.e("Subscriber", "error: " + e);
    }

    @Override
    public void onNext(T t) {
    }
}
