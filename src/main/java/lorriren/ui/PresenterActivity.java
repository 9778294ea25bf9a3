package lorriren.ui;

import rx.Observable;
import rx.functions.Action1;

/**
 * An MvpActivity whose subclasses subscribe to their presenter's and screen's events; the
 * subscriptions end in onDestroy.
 */
public class PresenterActivity<PresenterType, ScreenType extends Screen> extends MvpActivity<PresenterType, ScreenType> {

    protected final <T> void subscribe(Observable<T> observable, Action1<? super T> onNext) {
        connect(observable, onNext);
    }
}
