package lorriren.presentation.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * A fragment with a presenter and a screen. What it subscribes lives until onDestroy, which
 * unsubscribes it and destroys the screen. The hooks below are empty; a fragment overrides those
 * that its host calls.
 */
public class BaseFragment<P, S> extends Fragment {

    public P presenter;
    public S screen;
    protected final CompositeSubscription disposable = new CompositeSubscription();

    protected final <T> Subscription subscribe(Observable<T> observable, Action1<? super T> onNext) {
        Subscription subscription = observable.subscribe(onNext);
        disposable.add(subscription);
        return subscription;
    }

    /** The fragment's tab became the current one. */
    public void onEnter() {
    }

    /** The fragment's tab is no longer the current one. */
    public void onLeave() {
    }

    public void onShown() {
    }

    public void onHidden() {
    }

    public void scrollToTop() {
    }

    public void onHostPause() {
    }

    public void onHostResume() {
    }

    /** Whether the host shows its menu button for this fragment. */
    public boolean hasMenu() {
        return false;
    }

    /** The host's menu button was clicked. */
    public void onMenuClick(View v) {
    }

    @Override
    public void onDestroy() {
        disposable.clear();
        if (screen instanceof BaseScreen) {
            ((BaseScreen) screen).onDestroy();
        }
        super.onDestroy();
    }
}
