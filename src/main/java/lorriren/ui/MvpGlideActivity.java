/*
 * Same screen, presenter and connect setup as MvpActivity but built on GlideActivity, so
 * subclasses get a request manager too; onDestroy clears subscriptions and the screen before
 * GlideActivity releases Glide.
 */
package lorriren.ui;

import rx.Observable;
import rx.functions.Action1;

public class MvpGlideActivity<PresenterType, ScreenType extends Screen> extends GlideActivity {
    private EventConnector eventConnector = new EventConnector();

    public ScreenType screen;
    public PresenterType presenter;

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
