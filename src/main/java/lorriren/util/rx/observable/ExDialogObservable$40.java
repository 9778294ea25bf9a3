/*
 * Subscribe action for an Observable<Void> that shows a HintDialog about recognition in progress,
 * with a single got-it button. The HintInfo takes its title, message, button text and image from
 * resources. Its primary action, ExDialogObservable$40$1, emits and ends the stream.
 */
package lorriren.util.rx.observable;

import android.app.Activity;

import lorriren.model.data.HintInfo;
import lorriren.ui.dialog.HintDialog;

import rx.Observable;
import rx.Subscriber;

import tc.lorriren.R;

final class ExDialogObservable$40 implements Observable.OnSubscribe<Void> {
    final Activity val$activity;

    ExDialogObservable$40(Activity activity) {
        this.val$activity = activity;
    }

    public void call(Subscriber<? super Void> subscriber) {
        HintInfo info = new HintInfo();
        info.title = this.val$activity.getString(R.string.recognizing_dialog_title);
        info.content = this.val$activity.getString(R.string.recognizing_dialog_message);
        info.buttonPrimary = this.val$activity.getString(R.string.got_it);
        info.imageRes = R.drawable.img_discovery;
        info.type = 1;
        // The action holds this call's subscriber, so pressing the button completes this
        // subscription.
        info.primaryAction = new ExDialogObservable$40$1(this, subscriber);
        HintDialog.show(this.val$activity, info);
    }
}
