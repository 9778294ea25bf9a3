/*
 * Handles the reply to an action 7 people accept: when the Stream arrives, it removes the card
 * from the screen and opens StreamInviteActivity for that stream's id.
 */
package lorriren.activity;

import android.app.ProgressDialog;
import android.content.Context;

import lorriren.model.data.Stream;
import lorriren.ui.widget.CardStackView;
import lorriren.util.rx.observable.ProgressDialogSubscriber;

class AcceptPeopleSubscriber extends ProgressDialogSubscriber<Stream> {
    final CardEventAction owner;
    final CardStackView.CardEvent event;

    AcceptPeopleSubscriber(CardEventAction owner, Context context, ProgressDialog dialog, CardStackView.CardEvent event) {
        super(context, dialog);
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void onNext(Stream stream) {
        // The card is removed only on success, so a failed accept leaves it in the stack.
        owner.fragment.screen.removeItem(event.feed);
        StreamInviteActivity.go(owner.fragment.getActivity(), stream.id);
    }
}
