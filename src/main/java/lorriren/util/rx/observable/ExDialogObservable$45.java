/*
 * Subscribe action for an Observable<Boolean> that offers to set a password now or later, with
 * title and description from resources. ExDialogObservable$45$1 converts the choice into true for
 * now and false for later.
 */
package lorriren.util.rx.observable;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.Observable;
import rx.Subscriber;

import tc.lorriren.R;

final class ExDialogObservable$45 implements Observable.OnSubscribe<Boolean> {
    final Context val$context;

    ExDialogObservable$45(Context context) {
        this.val$context = context;
    }

    public void call(Subscriber<? super Boolean> subscriber) {
        new MaterialDialog.Builder(this.val$context).title(R.string.password_set_title).content(R.string.password_set_description).positiveText(R.string.password_action_now).negativeText(R.string.password_action_later).callback(new ExDialogObservable$45$1(this, subscriber)).build().show();
    }
}
