/*
 * Button callback for the add-friend dialog of ExDialogObservable$37. Positive emits a single null
 * to the captured subscriber, negative does nothing, and neither button calls onCompleted.
 */
package lorriren.util.rx.observable;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.Subscriber;

class ExDialogObservable$37$1 extends MaterialDialog.ButtonCallback {
    final ExDialogObservable$37 this$0;
    final Subscriber val$subscriber;

    ExDialogObservable$37$1(ExDialogObservable$37 outer, Subscriber subscriber) {
        this.this$0 = outer;
        this.val$subscriber = subscriber;
    }

    public void onNegative(MaterialDialog dialog) {
    }

    public void onPositive(MaterialDialog dialog) {
        this.val$subscriber.onNext(null);
    }
}
