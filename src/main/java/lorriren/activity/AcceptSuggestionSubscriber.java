/*
 * Finishes an accept started by AcceptNameAction: once a Stream comes back, the card for the
 * originating event's feed is removed from the screen, reached through the parent action.
 */
package lorriren.activity;

import android.app.ProgressDialog;
import android.content.Context;

import lorriren.model.data.Stream;
import lorriren.util.rx.observable.ProgressDialogSubscriber;

class AcceptSuggestionSubscriber extends ProgressDialogSubscriber<Stream> {

    final AcceptNameAction parent;

    AcceptSuggestionSubscriber(AcceptNameAction parent, Context context, ProgressDialog dialog) {
        super(context, dialog);
        this.parent = parent;
    }

    @Override
    public void onNext(Stream stream) {
        parent.owner.fragment.screen.removeItem(parent.event.feed);
    }
}
