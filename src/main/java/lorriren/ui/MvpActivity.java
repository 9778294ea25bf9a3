/*
 * Activity base holding a screen and presenter for subclasses to assign, plus the Rx subscriptions
 * opened through connect; onDestroy cancels those, destroys the screen and drops all three
 * references. RESULT_FAIL is an extra result code.
 */
package lorriren.ui;

import lorriren.util.BaseActivity;

import rx.Observable;
import rx.functions.Action1;

public class MvpActivity<PresenterType, ScreenType extends Screen> extends BaseActivity {
    private EventConnector eventConnector = new EventConnector();

    public ScreenType screen;
    public PresenterType presenter;

    public static final int RESULT_FAIL = 2;

    protected final <T> void connect(Observable<T> observable, Action1<? super T> onNext) {
        eventConnector.connect(observable, onNext);
    }

    @Override
    protected void onDestroy() {
        eventConnector.clear();
        if (screen != null) {
            screen.destroy();
        }
        presenter = null;
        screen = null;
        eventConnector = null;
        super.onDestroy();
    }
}
