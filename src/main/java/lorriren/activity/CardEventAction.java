/*
 * Dispatches card stack events on their action code through one if-else chain, and ignores codes
 * other than 3, 4, 6, 7, 8 and 9. Each network call goes through the fragment's presenter and is
 * answered by a subscriber that keeps this action as its owner, so it can reach the fragment's
 * screen and activity. Requests that change a suggestion show a ProgressDialog first and pass it
 * to their subscriber.
 */
package lorriren.activity;

import android.app.ProgressDialog;
import androidx.fragment.app.FragmentActivity;

import lorriren.App;
import lorriren.ui.dialog.SetSuggestionNameDialog;
import lorriren.ui.widget.CardStackView;
import lorriren.util.analytics.AnalyticKit;
import lorriren.util.schema.SchemaKit;

import java.util.ArrayList;

import rx.functions.Action1;

import tc.lorriren.R;

class CardEventAction implements Action1<CardStackView.CardEvent> {
    final SuggestionFragment fragment;

    CardEventAction(SuggestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(CardStackView.CardEvent event) {
        // The host activity is the context for the dialogs and subscribers created below.
        final FragmentActivity context = fragment.getActivity();
        if (event.action == 3) {
            // accept the suggestion under a stream name picked in a dialog
            SetSuggestionNameDialog dialog =
                    new SetSuggestionNameDialog(context, event.feed.streamNames);
            dialog.show();
            // The accept runs only when the naming dialog emits a chosen name. AcceptNameAction
            // receives this action so its subscriber can reach the fragment's screen.
            dialog.selectTargetEvent().subscribe(new AcceptNameAction(this, context, event));
        } else if (event.action == 4) {
            // ignore a suggestion or an introduction card
            ProgressDialog dialog = new ProgressDialog(context);
            if (event.feed != null) {
                dialog.show();
                // The card is removed before the ignore request is sent, so it disappears even if
                // the request fails. The subscriber only shows a toast.
                fragment.screen.removeItem(event.feed);
                fragment.presenter
                        .ignoreSuggestion(event.feed.suggestionId)
                        .subscribe(new IgnoreSuggestionSubscriber(this, context, dialog));
            } else if (event.introduction != null) {
                dialog.show();
                fragment.screen.removeItem(event.introduction);
                fragment.presenter
                        .ignoreIntroduction(event.introduction.introductionId)
                        .subscribe(new IgnoreIntroductionSubscriber(this, context, dialog));
            }
        } else if (event.action == 6) {
            // open a card
            if (event.feed != null) {
                // An incomplete feed is fetched first, and the loaded Feed, not event.feed, is
                // expanded from the card's on-screen rectangle.
                if (!event.feed.isComplete()) {
                    fragment.presenter.loadSuggestionDetail(event.feed.suggestionId)
                            .subscribe(new LoadSuggestionDetailSubscriber(this, event));
                } else {
                    fragment.screen.expandFeed(event.feed, event.rectOnScreen);
                }
            } else if (event.introduction != null) {
                // An introduction opens by handing its schema to the application's schema_kit
                // bean.
                SchemaKit schemaKit = (SchemaKit) App.getInstance().getBean("schema_kit");
                schemaKit.action(fragment.getActivity(), event.introduction.schema);
            }
        } else if (event.action == 7) {
            // accept a people suggestion
            AnalyticKit.peopleCardShow();
            ProgressDialog dialog = new ProgressDialog(context);
            dialog.show();
            // The accept sends an empty list as its second argument. On success the subscriber
            // removes the card and opens the invite screen.
            fragment.presenter
                    .acceptSuggestionPeople(event.feed.suggestionId, new ArrayList<>())
                    .subscribe(
                            new AcceptPeopleSubscriber(this, context, dialog, event)
                                    .success(R.string.accept_stream_success)
                    );
        } else if (event.action == 8) {
            // open a people card
            if (event.feed != null) {
                AnalyticKit.peopleCardClick();
                // For an incomplete people feed, the media list is fetched and stored on
                // event.feed before the card expands.
                if (!event.feed.isComplete()) {
                    fragment.presenter.getSuggestionPeopleMedia(event.feed.suggestionId)
                            .subscribe(new PeopleMediaSubscriber(this, event));
                } else {
                    fragment.screen.expandPeople(event.feed, event.rectOnScreen);
                }
            }
        } else if (event.action == 9) {
            // ignore a people suggestion
            AnalyticKit.peopleCardDelete();
            // Expects event.feed to be set for the suggestion id; the subscriber removes its card.
            ProgressDialog dialog = new ProgressDialog(context);
            dialog.show();
            fragment.presenter
                    .ignoreSuggestionPeople(event.feed.suggestionId)
                    .subscribe(new IgnorePeopleSubscriber(this, context, dialog, event));
        }
    }
}
