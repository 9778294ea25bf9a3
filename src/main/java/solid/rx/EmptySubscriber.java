/*
 * Subscriber that drops every item and ignores completion and errors, logging them verbosely only
 * when L.enable() returns true.
 */
package solid.rx;

import rx.Subscriber;

import solid.util.L;

public class EmptySubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
        if (L.enable())
            L.v("Subscriber", "ignore completion");
    }

    @Override
    public void onError(Throwable e) {
        if (L.enable())
            L.v("Subscriber", "ignore error: "+e.toString());
    }

    @Override
    public void onNext(T t) {
        /* empty */
    }
}
