/*
 * Runs when the list's bottom action fires and requests the page after the presenter's stored
 * cursor. The fetch runs on the IO scheduler and LoadMoreSubscriber receives the page on the main
 * thread.
 */
package lorriren.activity;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

class BottomLoadMoreAction implements Action1<Void> {
    final SuggestionFragment fragment;

    BottomLoadMoreAction(SuggestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Void aVoid) {
        // With hasMore false, nothing is requested and no finish signal is sent.
        if (fragment.presenter.hasMore) {
            fragment.presenter.loadFeeds(fragment.presenter.next)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoadMoreSubscriber(this));
        }
    }
}
