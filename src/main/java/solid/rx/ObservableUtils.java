/*
 * Static helpers that turn plain functions into RxJava Observables and hand out shared schedulers.
 * fromFunc and fromAction emit once and then complete on the subscribing thread, and async moves
 * subscription onto the io scheduler. The three named schedulers each wrap their own single-thread
 * executor, so work sent to one of them runs one task at a time.
 */
package solid.rx;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Func0;
import rx.internal.util.RxThreadFactory;
import rx.schedulers.Schedulers;

public final class ObservableUtils {

    /**
     * Each executor has one thread, so tasks given to the same scheduler run in submission order
     * and never overlap.
     */
    private static Executor
            sRefreshInBackgroundExecutor =
            Executors.newSingleThreadExecutor(new RxThreadFactory("EP-Refresh-Worker-")),
            sUpdatesInBackgroundExecutor =
                    Executors.newSingleThreadExecutor(new RxThreadFactory("EP-Updates-Worker-")),
            sImportsInBackgroundExecutor =
                    Executors.newSingleThreadExecutor(new RxThreadFactory("EP-Imports-Worker-"));


    public static <T> Observable<T> fromFunc(final Func0<T> func) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override public void call(Subscriber<? super T> sub) {
                // Skips the call entirely if the subscriber has already unsubscribed.
                if (!sub.isUnsubscribed()) {
                    sub.onNext(func.call());
                    sub.onCompleted();
                }
            }
        });
    }

    public static Observable<Void> fromAction(final Action0 action) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override public void call(Subscriber<? super Void> sub) {
                if (!sub.isUnsubscribed()) {
                    action.call();
                    // Emits null to signal that the action ran, since Void has no other value.
                    sub.onNext(null);
                    sub.onCompleted();
                }
            }
        });
    }

    public static <T> Observable<T> async(Observable.OnSubscribe<T> func) {
        return Observable.create(func).subscribeOn(Schedulers.io());
    }

    public static <T> Observable<T> async(final Func0<T> func) {
        return async(new Observable.OnSubscribe<T>() {
            // Unlike fromFunc, this emits without checking isUnsubscribed.
            @Override public void call(Subscriber<? super T> sub) {
                sub.onNext(func.call());
                sub.onCompleted();
            }
        });
    }

    public static Scheduler backgroundScheduler() {
        // A new Scheduler is made on each call, but all of them share the one executor.
        return Schedulers.from(sRefreshInBackgroundExecutor);
    }

    public static Scheduler updatesScheduler() {
        return Schedulers.from(sUpdatesInBackgroundExecutor);
    }

    public static Scheduler importsScheduler() {
        return Schedulers.from(sImportsInBackgroundExecutor);
    }

    public static Scheduler loadScheduler() {
        return Schedulers.io();
    }


    public static <T> Subscriber<T> emptySubscriber(){
        return new EmptySubscriber<>();
    }

}
