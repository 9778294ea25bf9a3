/*
 * Handles a failed feed load on the loader channel: it resets the presenter's cursor, empties the
 * list and ends the bottom action.
 */
package lorriren.activity;

import lorriren.model.data.NewFeed;

import java.util.ArrayList;

import rx.functions.Action1;

class FeedsErrorAction implements Action1<Throwable> {
    final SuggestionFragment fragment;

    FeedsErrorAction(SuggestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Throwable throwable) {
        fragment.presenter.hasMore = false;
        fragment.presenter.next = null;
        fragment.screen.setHasMore(false);
        fragment.screen.setFeeds(new ArrayList<NewFeed>());
        fragment.screen.finishBottomActionEvent().onNext(null);
        // Flags the failure so the next onShow shows the no-network toast once.
        fragment.noNetwork = true;
    }
}
