package lorriren;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.schedulers.Schedulers;

/** Work a screen waits for, run off the main thread. */
public final class AsyncObservables {
    private AsyncObservables() {
    }

    /** The callable's result, computed on the io scheduler when subscribed to. */
    public static <T> Observable<T> fromCallable(Callable<? extends T> callable) {
        return Observable.<T>fromCallable(callable).subscribeOn(Schedulers.io());
    }
}
