/*
 * Expands the detail Feed fetched for an incomplete suggestion card, at the on-screen rectangle
 * recorded in the originating card event.
 */
package lorriren.activity;

import lorriren.model.data.Feed;
import lorriren.ui.widget.CardStackView;

import solid.rx.IgnoreErrorSubscriber;

class LoadSuggestionDetailSubscriber extends IgnoreErrorSubscriber<Feed> {
    final CardEventAction owner;
    final CardStackView.CardEvent event;

    LoadSuggestionDetailSubscriber(CardEventAction owner, CardStackView.CardEvent event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void onNext(Feed feed) {
        owner.fragment.screen.expandFeed(feed, event.rectOnScreen);
    }
}
