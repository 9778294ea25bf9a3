/*
 * Subscribe action for an Observable<Boolean> that asks whether to turn on directory sync, with
 * confirm and cancel buttons. Each subscription shows a fresh dialog whose answer
 * ExDialogObservable$46$1 delivers as true or false.
 */
package lorriren.util.rx.observable;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.Observable;
import rx.Subscriber;

import tc.lorriren.R;

final class ExDialogObservable$46 implements Observable.OnSubscribe<Boolean> {
    final Context val$context;

    ExDialogObservable$46(Context context) {
        this.val$context = context;
    }

    public void call(Subscriber<? super Boolean> subscriber) {
        new MaterialDialog.Builder(this.val$context).title(R.string.open_dir_sync_title).content(R.string.open_dir_sync_content).positiveText(R.string.open_dir_confirm).negativeText(R.string.cancel).callback(new ExDialogObservable$46$1(this, subscriber)).build().show();
    }
}
