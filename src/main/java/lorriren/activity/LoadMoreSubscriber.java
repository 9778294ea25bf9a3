/*
 * Receives a page requested by BottomLoadMoreAction, appends it to the screen and signals that the
 * bottom action has ended.
 */
package lorriren.activity;

import lorriren.model.data.NewFeed;

import java.util.List;

import solid.rx.IgnoreErrorSubscriber;

class LoadMoreSubscriber extends IgnoreErrorSubscriber<List<NewFeed>> {
    final BottomLoadMoreAction owner;

    LoadMoreSubscriber(BottomLoadMoreAction owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // The finish signal is sent on failure too, so the bottom action ends whether or not the
        // page loads.
        owner.fragment.screen.finishBottomActionEvent().onNext(null);
    }

    @Override
    public void onNext(List<NewFeed> list) {
        // The screen's more flag is set before the append, from the presenter's flag as it stands
        // when the page arrives.
        owner.fragment.screen.setHasMore(owner.fragment.presenter.hasMore);
        owner.fragment.screen.addFeeds(list);
        owner.fragment.screen.finishBottomActionEvent().onNext(null);
    }
}
