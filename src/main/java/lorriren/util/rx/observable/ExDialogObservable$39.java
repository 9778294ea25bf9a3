/*
 * Subscribe action for an Observable<Boolean> that asks a yes/no question using content and button
 * labels supplied by the caller. The answer is delivered by ExDialogObservable$39$1.
 */
package lorriren.util.rx.observable;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.Observable;
import rx.Subscriber;

final class ExDialogObservable$39 implements Observable.OnSubscribe<Boolean> {
    final String val$content;
    final Context val$context;
    final String val$negativeText;
    final String val$positiveText;

    /**
     * The constructor takes negativeText before positiveText, so callers must pass the labels in
     * that order or the buttons swap their texts.
     */
    ExDialogObservable$39(Context context, String content, String negativeText, String positiveText) {
        this.val$context = context;
        this.val$content = content;
        this.val$negativeText = negativeText;
        this.val$positiveText = positiveText;
    }

    public void call(Subscriber<? super Boolean> subscriber) {
        MaterialDialog dialog = new MaterialDialog.Builder(this.val$context).content(this.val$content).negativeText(this.val$negativeText).positiveText(this.val$positiveText).callback(new ExDialogObservable$39$1(this, subscriber)).build();
        // setCancelable(false) blocks closing by back press or by tapping outside, so the dialog
        // closes through a button whose callback emits true or false.
        dialog.setCancelable(false);
        dialog.show();
    }
}
