/*
 * Subscribe action for an Observable<Boolean> that shows a HintDialog offering to turn on sync,
 * with turn-on and not-now buttons. Both actions share one subscriber: ExDialogObservable$41$1
 * emits true and ExDialogObservable$41$2 emits false, and each then calls onCompleted.
 */
package lorriren.util.rx.observable;

import android.app.Activity;

import lorriren.model.data.HintInfo;
import lorriren.ui.dialog.HintDialog;

import rx.Observable;
import rx.Subscriber;

import tc.lorriren.R;

final class ExDialogObservable$41 implements Observable.OnSubscribe<Boolean> {
    final Activity val$activity;

    ExDialogObservable$41(Activity activity) {
        this.val$activity = activity;
    }

    public void call(Subscriber<? super Boolean> subscriber) {
        HintInfo info = new HintInfo();
        info.title = this.val$activity.getString(R.string.turn_on_sync_dialog_title);
        info.content = this.val$activity.getString(R.string.turn_on_sync_dialog_message);
        info.buttonCancel = this.val$activity.getString(R.string.turn_on_sync_dialog_not_now);
        info.buttonPrimary = this.val$activity.getString(R.string.turn_on_sync_dialog_turn_on);
        info.imageRes = R.drawable.img_discovery;
        info.type = 2;
        info.primaryAction = new ExDialogObservable$41$1(this, subscriber);
        // The cancel text and cancelAction are both set, so the not-now button has a handler that
        // reports false.
        info.cancelAction = new ExDialogObservable$41$2(this, subscriber);
        HintDialog.show(this.val$activity, info);
    }
}
