package lorriren.ui.base;

import lorriren.presentation.ui.BaseScreen;
import rx.Observable;
import rx.functions.Action1;

/**
 * The newer activities' name for {@link lorriren.presentation.ui.BaseActivity}: a presenter and a
 * screen that ends with the activity.
 */
public class BaseActivity<P, S extends BaseScreen> extends lorriren.presentation.ui.BaseActivity<P, S> {

    /** Runs the action on each value of the screen's or presenter's signal until the activity ends. */
    protected final <T> void bindAction(Observable<T> signal, Action1<? super T> action) {
        connect(signal, action);
    }
}
