/*
 * Receives the stream name chosen in the naming dialog for an action 3 card and sends the accept
 * request for that suggestion. AcceptSuggestionSubscriber handles the result and removes the card.
 */
package lorriren.activity;

import android.app.ProgressDialog;
import android.content.Context;

import lorriren.ui.widget.CardStackView;

import rx.functions.Action1;

import tc.lorriren.R;

class AcceptNameAction implements Action1<String> {
    final CardEventAction owner;
    private final Context context;
    final CardStackView.CardEvent event;

    AcceptNameAction(CardEventAction owner, Context context, CardStackView.CardEvent event) {
        this.owner = owner;
        this.context = context;
        this.event = event;
    }

    @Override
    public void call(String name) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.show();
        // The progress dialog is shown before subscribing and handed to the subscriber, which is
        // built with the accept_stream_success string.
        owner.fragment.presenter
                .acceptSuggestion(event.feed.suggestionId, name)
                .subscribe(new AcceptSuggestionSubscriber(this, context, dialog)
                        .success(R.string.accept_stream_success));
    }
}
