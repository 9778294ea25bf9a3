/*
 * Subscribe action for an Observable<Boolean> that shows a dialog with a fixed content string and
 * send and cancel buttons.
 */
package lorriren.util.rx.observable;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.Observable;
import rx.Subscriber;

import tc.lorriren.R;

final class ExDialogObservable$43 implements Observable.OnSubscribe<Boolean> {
    final Activity val$activity;

    ExDialogObservable$43(Activity activity) {
        this.val$activity = activity;
    }

    public void call(Subscriber<? super Boolean> subscriber) {
        // Each button has its own SingleButtonCallback: $43$2 gives true and $43$1 gives false,
        // both on the same subscriber.
        new MaterialDialog.Builder(this.val$activity).content("要给已选择的联系人发送相册邀请么").positiveText(R.string.send).negativeText(R.string.cancel).onPositive(new ExDialogObservable$43$2(this, subscriber)).onNegative(new ExDialogObservable$43$1(this, subscriber)).build().show();
    }
}
