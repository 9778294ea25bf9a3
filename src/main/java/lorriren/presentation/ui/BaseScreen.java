package lorriren.presentation.ui;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * View side of a screen: what it subscribes to lives until the owning activity ends it with
 * onDestroy (or destroy), which unsubscribes it all.
 */
public class BaseScreen {

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    protected final <T> Subscription subscribe(Observable<T> observable, Action1<? super T> onNext) {
        Subscription subscription = observable.subscribe(onNext);
        subscriptions.add(subscription);
        return subscription;
    }

    protected final <T> Subscription subscribe(Observable<T> observable, Observer<? super T> observer) {
        Subscription subscription = observable.subscribe(observer);
        subscriptions.add(subscription);
        return subscription;
    }

    protected final <T> Subscription connect(Observable<T> observable, Action1<? super T> onNext) {
        return subscribe(observable, onNext);
    }

    protected final <T> Subscription connectSubject(Observable<T> subject, Action1<? super T> onNext) {
        return subscribe(subject, onNext);
    }

    protected final void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void onStop() {
    }

    /** Reloads what the screen previews; the preview screens override it. */
    public void refreshPreview() {
    }

    public void onDestroy() {
        subscriptions.clear();
    }

    public final void destroy() {
        onDestroy();
    }

    /** Loads the screen's data again; the screens that reload override it. */
    public void onRefresh() {
    }
}
