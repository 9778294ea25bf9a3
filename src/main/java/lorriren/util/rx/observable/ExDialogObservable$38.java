/*
 * Subscribe action for an Observable<Void> that shows a TipDialog with a trash image, a
 * description and one positive button. The dialog itself is handed to the callback so that it can
 * dismiss the dialog before emitting and completing.
 */
package lorriren.util.rx.observable;

import android.content.Context;

import lorriren.ui.dialog.TipDialog;

import rx.Observable;
import rx.Subscriber;

import tc.lorriren.R;

final class ExDialogObservable$38 implements Observable.OnSubscribe<Void> {
    final Context val$context;

    ExDialogObservable$38(Context context) {
        this.val$context = context;
    }

    public void call(Subscriber<? super Void> subscriber) {
        TipDialog dialog = new TipDialog(val$context);
        dialog.setImage(R.drawable.img_trash).setDescription1(R.string.recycle_first_dialog).setPositiveText(R.string.recycle_first_dialog_text).setCallback(new ExDialogObservable$38$1(this, dialog, subscriber)).show();
    }
}
