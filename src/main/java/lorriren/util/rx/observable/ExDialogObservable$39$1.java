/*
 * Maps the two buttons of the dialog from ExDialogObservable$39 to a Boolean: positive gives true,
 * negative gives false. Each path dismisses the dialog first, then emits exactly one value and
 * completes, so a subscriber gets one answer per dialog.
 */
package lorriren.util.rx.observable;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.Subscriber;

class ExDialogObservable$39$1 extends MaterialDialog.ButtonCallback {
    final ExDialogObservable$39 this$0;
    final Subscriber val$subscriber;

    ExDialogObservable$39$1(ExDialogObservable$39 outer, Subscriber subscriber) {
        this.this$0 = outer;
        this.val$subscriber = subscriber;
    }

    public void onNegative(MaterialDialog dialog) {
        dialog.dismiss();
        val$subscriber.onNext(false);
        val$subscriber.onCompleted();
    }

    public void onPositive(MaterialDialog dialog) {
        dialog.dismiss();
        val$subscriber.onNext(true);
        val$subscriber.onCompleted();
    }
}
