/*
 * Applies a loaded first page: the Pagination half sets the presenter's cursor and the screen's
 * more flag, and the feed list replaces what the screen shows.
 */
package lorriren.activity;

import androidx.core.util.Pair;

import lorriren.model.data.NewFeed;
import lorriren.model.data.Pagination;

import java.util.List;

import rx.functions.Action1;

class FeedsLoadedAction implements Action1<Pair<List<NewFeed>, Pagination>> {
    final SuggestionFragment fragment;

    FeedsLoadedAction(SuggestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Pair<List<NewFeed>, Pagination> result) {
        // The cursor stored here is what BottomLoadMoreAction passes to loadFeeds for the next
        // page.
        fragment.presenter.hasMore = result.second.hasMore;
        fragment.presenter.next = result.second.next;
        fragment.screen.setHasMore(fragment.presenter.hasMore);
        fragment.screen.setFeeds(result.first);
        fragment.screen.finishBottomActionEvent().onNext(null);
        // A success clears any pending no-network toast.
        fragment.noNetwork = false;
    }
}
