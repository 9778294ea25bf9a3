package lorriren.ui.base;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

import lorriren.presentation.ui.BaseFragment;

/**
 * A tab page: a {@link BaseFragment} whose presenter is its filters, told by {@link #onShow} and
 * {@link #onHide} when it comes into and goes out of the user's view (resumed while it is the page
 * the user sees).
 */
public abstract class ContentFragment<P, S> extends BaseFragment<P, S>
        implements lorriren.presentation.ui.ContentFragment {

    public P filters;

    protected final <T> Subscription bind(Observable<T> observable, Action1<? super T> onNext) {
        return subscribe(observable, onNext);
    }

    public void onShow() {
    }

    public void onHide() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            onShow();
        }
    }

    @Override
    public void onPause() {
        if (getUserVisibleHint()) {
            onHide();
        }
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean changed = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (changed && isResumed()) {
            if (isVisibleToUser) {
                onShow();
            } else {
                onHide();
            }
        }
    }
}
