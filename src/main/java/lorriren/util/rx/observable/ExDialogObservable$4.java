/*
 * Subscribe action for an Observable<Boolean> that asks whether to go to registration, with
 * register and cancel buttons. Each subscription shows a new dialog, and ExDialogObservable$4$1
 * delivers its answer.
 */
package lorriren.util.rx.observable;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.Observable;
import rx.Subscriber;

import tc.lorriren.R;

final class ExDialogObservable$4 implements Observable.OnSubscribe<Boolean> {
    final Context val$context;

    ExDialogObservable$4(Context context) {
        this.val$context = context;
    }

    public void call(Subscriber<? super Boolean> subscriber) {
        new MaterialDialog.Builder(this.val$context).title(R.string.if_jump_to_register).positiveText(R.string.register).negativeText(R.string.cancel).callback(new ExDialogObservable$4$1(this, subscriber)).build().show();
    }
}
