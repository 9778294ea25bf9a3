/*
 * Answers an action 9 people ignore. On success it shows the suggestion_ignored toast and removes
 * the event's feed card, which stays on screen until then.
 */
package lorriren.activity;

import android.app.ProgressDialog;
import android.content.Context;

import lorriren.ui.widget.CardStackView;
import lorriren.util.rx.observable.ProgressDialogSubscriber;

import solid.util.ToastUtils;

import tc.lorriren.R;

class IgnorePeopleSubscriber extends ProgressDialogSubscriber<Void> {
    final CardEventAction owner;
    final CardStackView.CardEvent event;

    IgnorePeopleSubscriber(CardEventAction owner, Context context, ProgressDialog dialog, CardStackView.CardEvent event) {
        super(context, dialog);
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void onNext(Void aVoid) {
        ToastUtils.show(owner.fragment.getActivity(), owner.fragment.getActivity().getString(R.string.suggestion_ignored));
        owner.fragment.screen.removeItem(event.feed);
    }

    @Override
    public void onError(Throwable e) {
        // Errors are only printed: the card is kept and no toast is shown.
        e.printStackTrace();
    }
}
