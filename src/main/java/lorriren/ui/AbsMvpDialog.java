/*
 * Full-screen, untitled dialog base holding a screen and presenter that subclasses assign, plus
 * the Rx subscriptions they open through connect, all torn down on dismiss.
 */
package lorriren.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

import rx.Observable;
import rx.functions.Action1;

import tc.lorriren.R;

public abstract class AbsMvpDialog<PresenterType, ScreenType extends Screen> extends Dialog {
    private EventConnector eventConnector = new EventConnector();

    protected ScreenType screen;
    protected PresenterType presenter;

    public AbsMvpDialog(Context context) {
        super(context, R.style.AppTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    protected final <T> void connect(Observable<T> observable, Action1<? super T> onNext) {
        eventConnector.connect(observable, onNext);
    }

    @Override
    public void dismiss() {
        // Subscriptions are cut before the screen is destroyed and the window closed, so no
        // handler fires during teardown; screen must be set by then.
        eventConnector.clear();
        screen.destroy();
        super.dismiss();
    }
}
