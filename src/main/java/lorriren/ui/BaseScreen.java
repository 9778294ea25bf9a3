package lorriren.ui;

import rx.Observable;
import rx.functions.Action1;

/**
 * A Screen whose subclasses subscribe their own views to events; the subscriptions end when the
 * screen is destroyed.
 */
public class BaseScreen extends Screen {

    protected final <T> void subscribe(Observable<T> observable, Action1<? super T> onNext) {
        connect(observable, onNext);
    }
}
