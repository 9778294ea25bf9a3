/*
 * Maps the Presenter steps onto hooks a screen overrides: createLayout asks getLayoutId, bindView
 * calls onViewCreated, resume calls onResume and handleBackPress returns onBackPressed. Start,
 * pause, stop and saveState do nothing unless overridden. Subscriptions made through bind are kept
 * together and ended on destroy.
 */
package lorriren.presentation;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * A Presenter split into the steps its screens override: the layout, the bound view, resume and
 * back press. Subscriptions made through bind end when the controller is destroyed.
 */
public abstract class BaseController implements ActivityDelegate {
    private final ControllerContext controllerContext;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public BaseController(ControllerContext controllerContext) {
        this.controllerContext = controllerContext;
    }

    public ControllerContext getControllerContext() {
        return controllerContext;
    }

    /**
     * Returns the same context as getControllerContext.
     */
    public ControllerContext getHost() {
        return controllerContext;
    }

    public abstract int getLayoutId(Uri uri, Bundle extra, Bundle arg);

    public void onViewCreated(View view) {
    }

    public void onResume() {
    }

    public boolean onBackPressed() {
        return false;
    }

    /**
     * Subscribes at once and keeps the subscription so destroy can end it; the returned handle
     * lets a caller end it sooner.
     */
    protected <T> Subscription bind(Observable<T> observable, Observer<? super T> observer) {
        Subscription subscription = observable.subscribe(observer);
        subscriptions.add(subscription);
        return subscription;
    }

    @Override
    public int createLayout(Uri uri, Bundle extras, Bundle savedState) {
        return getLayoutId(uri, extras, savedState);
    }

    @Override
    public void bindView(ViewGroup contentView) {
        onViewCreated(contentView);
    }

    @Override
    public void start() {
    }

    @Override
    public void resume() {
        onResume();
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void destroy() {
        // clear unsubscribes every bound subscription but leaves the composite open, so bind still
        // works after destroy.
        subscriptions.clear();
    }

    @Override
    public boolean handleBackPress() {
        return onBackPressed();
    }

    @Override
    public void saveState(Bundle outState) {
    }
}
