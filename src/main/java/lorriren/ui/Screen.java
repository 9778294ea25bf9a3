/*
 * View-side base whose subclasses subscribe to observables through connect; destroy cancels every
 * such subscription at once and drops the connector, ending the screen's event wiring.
 */
package lorriren.ui;

import rx.Observable;
import rx.functions.Action1;

public class Screen {

    private EventConnector eventConnector = new EventConnector();

    protected final <T> void connect(Observable<T> observable, Action1<? super T> onNext) {
        eventConnector.connect(observable, onNext);
    }

    protected final <T> void connect(Observable<T> observable, Action1<? super T> onNext, Action1<Throwable> onError) {
        eventConnector.connect(observable, onNext, onError);
    }

    public final void destroy() {
        eventConnector.clear();
        eventConnector = null;
    }
}
