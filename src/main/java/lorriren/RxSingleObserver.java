package lorriren;

import rx.Subscriber;

/**
 * An observer of a stream that delivers one result (a list gathered with toList, say): it is handed its
 * {@link RxDisposable} when the subscription starts, then gets the result or the error.
 */
public abstract class RxSingleObserver<T> extends Subscriber<T> {
    @Override
    public final void onStart() {
        onSubscribe(new RxDisposable() {
            @Override
            public void dispose() {
                unsubscribe();
            }

            @Override
            public boolean isDisposed() {
                return isUnsubscribed();
            }
        });
    }

    public abstract void onSubscribe(RxDisposable disposable);

    @Override
    public void onCompleted() {
    }
}
