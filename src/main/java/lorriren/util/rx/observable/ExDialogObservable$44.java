/*
 * Subscribe action for an Observable<Boolean> that asks the user to confirm disabling the
 * password, with ok and cancel labels read from the Context as strings. Each subscription shows a
 * new dialog, and ExDialogObservable$44$1 turns its buttons into true or false.
 */
package lorriren.util.rx.observable;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.Observable;
import rx.Subscriber;

import tc.lorriren.R;

final class ExDialogObservable$44 implements Observable.OnSubscribe<Boolean> {
    final Context val$context;

    ExDialogObservable$44(Context context) {
        this.val$context = context;
    }

    public void call(Subscriber<? super Boolean> subscriber) {
        new MaterialDialog.Builder(this.val$context).title(R.string.password_disable_title).content(R.string.password_disable_description).positiveText(this.val$context.getString(R.string.ok)).negativeText(this.val$context.getString(R.string.cancel)).callback(new ExDialogObservable$44$1(this, subscriber)).build().show();
    }
}
