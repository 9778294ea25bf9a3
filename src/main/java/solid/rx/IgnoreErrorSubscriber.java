/*
 * Abstract subscriber that leaves onNext to subclasses; it logs completion only when logging is
 * enabled, and always prints and logs a warning for errors.
 */
package solid.rx;

import rx.Subscriber;

import solid.util.L;

public abstract class IgnoreErrorSubscriber<T> extends Subscriber<T>{
    @Override
    public void onCompleted() {
        if (L.enable())
            L.v("Subscriber", "ignore completion");
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        L.w("Subscriber", "ignore error: "+e.toString());
    }
}
