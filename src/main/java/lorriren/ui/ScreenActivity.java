package lorriren.ui;

import com.bumptech.glide.RequestManager;

import rx.Observable;
import rx.functions.Action1;

/**
 * An MvpGlideActivity that hands its Glide request manager to its screen as the controller
 * context, and whose subclasses subscribe to their events until onDestroy.
 */
public class ScreenActivity<PresenterType, ScreenType extends Screen> extends MvpGlideActivity<PresenterType, ScreenType> {

    protected final <T> void subscribe(Observable<T> observable, Action1<? super T> onNext) {
        connect(observable, onNext);
    }

    protected RequestManager getControllerContext() {
        return getRequestManager();
    }
}
