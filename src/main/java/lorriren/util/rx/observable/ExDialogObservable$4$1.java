/*
 * Button callback for the register prompt of ExDialogObservable$4. Positive emits true and
 * negative emits false. Each press first runs the superclass handler, then emits, then dismisses
 * the dialog. No path calls onCompleted.
 */
package lorriren.util.rx.observable;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.Subscriber;

class ExDialogObservable$4$1 extends MaterialDialog.ButtonCallback {
    final ExDialogObservable$4 this$0;
    final Subscriber val$subscriber;

    ExDialogObservable$4$1(ExDialogObservable$4 outer, Subscriber subscriber) {
        this.this$0 = outer;
        this.val$subscriber = subscriber;
    }

    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
        this.val$subscriber.onNext(false);
        dialog.dismiss();
    }

    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        this.val$subscriber.onNext(true);
        dialog.dismiss();
    }
}
