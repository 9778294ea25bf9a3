/*
 * Single-choice list callback for the sort dialog of ExDialogObservable$42. It emits the index of
 * the tapped item, 0 or 1 for the two sort options, and completes. Returning true tells the dialog
 * to accept the selection.
 */
package lorriren.util.rx.observable;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.Subscriber;

class ExDialogObservable$42$1 implements MaterialDialog.ListCallbackSingleChoice {
    final ExDialogObservable$42 this$0;
    final Subscriber val$subscriber;

    ExDialogObservable$42$1(ExDialogObservable$42 outer, Subscriber subscriber) {
        this.this$0 = outer;
        this.val$subscriber = subscriber;
    }

    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        this.val$subscriber.onNext(Integer.valueOf(which));
        this.val$subscriber.onCompleted();
        return true;
    }
}
