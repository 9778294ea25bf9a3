/*
 * Shows an error message in a dialog that has only an OK button and reports the acknowledgement
 * through RxJava. Pressing OK emits a single null and completes, so callers can chain work to run
 * after the user has seen the error.
 */
package lorriren.util.rx.observable;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.Observable;
import rx.Subscriber;

import tc.lorriren.R;

final class ErrorOnSubscribe implements Observable.OnSubscribe<Void> {
    final Context context;
    final String error;

    ErrorOnSubscribe(Context context, String error) {
        this.context = context;
        this.error = error;
    }

    @Override
    public void call(final Subscriber<? super Void> subscriber) {
        // The dialog has no title; the error string passed in forms the whole body.
        new MaterialDialog.Builder(context).content(error)
                .positiveText(R.string.ok).callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                subscriber.onNext(null);
                subscriber.onCompleted();
            }

            @Override
            public void onNeutral(MaterialDialog dialog) {
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).build().show();
    }
}
