package lorriren;

import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/** Keeps a screen's subscriptions, so that it can drop them all at once when it goes away. */
public class SubscriptionPool {
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public <T> void add(Observable<T> source, Action1<? super T> onNext, Action1<Throwable> onError) {
        subscriptions.add(source.subscribe(onNext, onError));
    }

    public <T> void subscribe(Observable<T> source, Action1<? super T> onNext, Action1<Throwable> onError) {
        add(source, onNext, onError);
    }

    /** Unsubscribes all kept subscriptions; the pool takes new ones afterwards. */
    public void clear() {
        subscriptions.clear();
    }
}
