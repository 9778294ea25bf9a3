package lorriren.presentation.ui;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * A BaseActivity that also binds screen and presenter signals and keeps subscriptions made
 * elsewhere until it is destroyed.
 */
public class BaseActivity2<P, S extends BaseScreen> extends BaseActivity<P, S> {

    protected final <T> Subscription bind(Observable<T> observable, Action1<? super T> onNext) {
        return connect(observable, onNext);
    }

    protected final void addSubscription(Subscription subscription) {
        disposable.add(subscription);
    }
}
