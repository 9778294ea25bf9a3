/*
 * Finishes opening an incomplete people card: the fetched media list is stored on the event's own
 * feed object, and that same feed is then expanded from the card's rectangle.
 */
package lorriren.activity;

import lorriren.model.data.Media;
import lorriren.ui.widget.CardStackView;

import java.util.List;

import solid.rx.IgnoreErrorSubscriber;

class PeopleMediaSubscriber extends IgnoreErrorSubscriber<List<Media>> {
    final CardEventAction owner;
    final CardStackView.CardEvent event;

    PeopleMediaSubscriber(CardEventAction owner, CardStackView.CardEvent event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void onNext(List<Media> medias) {
        event.feed.mediaList = medias;
        owner.fragment.screen.expandPeople(event.feed, event.rectOnScreen);
    }
}
