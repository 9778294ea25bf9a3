package lorriren;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/** An RxJava stream made from a call, a list or any iterable; its operators are RxJava's own. */
public class RxObservable<T> extends Observable<T> {
    protected RxObservable(OnSubscribe<T> onSubscribe) {
        super(onSubscribe);
    }

    private static <T> RxObservable<T> wrap(final Observable<T> source) {
        return new RxObservable<T>(subscriber -> source.unsafeSubscribe(subscriber));
    }

    /** Runs the call on subscription and emits its result. */
    public static <T> RxObservable<T> fromCallable(Callable<? extends T> callable) {
        return wrap(Observable.<T>fromCallable(callable));
    }

    /** Emits the items of the list one by one, then completes. */
    public static <T> RxObservable<T> fromList(List<? extends T> items) {
        return wrap(Observable.<T>from(items));
    }

    public static <T> RxObservable<T> from(Iterable<? extends T> items) {
        return wrap(Observable.<T>from(items));
    }
}
