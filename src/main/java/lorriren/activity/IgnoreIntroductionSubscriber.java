/*
 * Answers an introduction ignore from CardEventAction by showing the suggestion_ignored toast. The
 * card was already removed before the request, so nothing is removed here.
 */
package lorriren.activity;

import android.app.ProgressDialog;
import android.content.Context;

import lorriren.util.rx.observable.ProgressDialogSubscriber;

import solid.util.ToastUtils;

import tc.lorriren.R;

class IgnoreIntroductionSubscriber extends ProgressDialogSubscriber<Void> {
    final CardEventAction owner;

    IgnoreIntroductionSubscriber(CardEventAction owner, Context context, ProgressDialog dialog) {
        super(context, dialog);
        this.owner = owner;
    }

    @Override
    public void onNext(Void aVoid) {
        ToastUtils.show(owner.fragment.getActivity(), owner.fragment.getActivity().getString(R.string.suggestion_ignored));
    }
}
