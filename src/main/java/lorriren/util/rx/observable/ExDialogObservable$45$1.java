/*
 * Button callback for the password-setup prompt of ExDialogObservable$45. The now button yields
 * true and the later button yields false. Each handler dismisses the dialog before emitting a
 * single value and completing.
 */
package lorriren.util.rx.observable;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.Subscriber;

class ExDialogObservable$45$1 extends MaterialDialog.ButtonCallback {
    final ExDialogObservable$45 this$0;
    final Subscriber val$subscriber;

    ExDialogObservable$45$1(ExDialogObservable$45 outer, Subscriber subscriber) {
        this.this$0 = outer;
        this.val$subscriber = subscriber;
    }

    public void onNegative(MaterialDialog dialog) {
        dialog.dismiss();
        this.val$subscriber.onNext(false);
        this.val$subscriber.onCompleted();
    }

    public void onPositive(MaterialDialog dialog) {
        dialog.dismiss();
        this.val$subscriber.onNext(true);
        this.val$subscriber.onCompleted();
    }
}
