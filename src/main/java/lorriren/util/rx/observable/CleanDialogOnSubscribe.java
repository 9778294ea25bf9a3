/*
 * Shows a delete/cancel confirmation dialog, with title and body taken from string resources,
 * whenever a subscriber arrives. Pressing delete becomes a single null emission followed by
 * completion. Cancel emits nothing and does not complete, so downstream work chained on this
 * observable runs only after the user confirms.
 */
package lorriren.util.rx.observable;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.Observable;
import rx.Subscriber;

import tc.lorriren.R;

final class CleanDialogOnSubscribe implements Observable.OnSubscribe<Void> {

    final Context context;

    CleanDialogOnSubscribe(Context context) {
        this.context = context;
    }

    @Override
    public void call(final Subscriber<? super Void> subscriber) {
            new MaterialDialog.Builder(context)
            .title(context.getString(R.string.clean_dialog_title))
            .content(context.getString(R.string.clean_dialog_content))
            .positiveText(R.string.delete)
            .negativeText(R.string.cancel)
            .callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog materialDialog) {
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }

                // Nothing is emitted here, so a cancelled dialog leaves the stream silent.
                @Override
                public void onNegative(MaterialDialog materialDialog) {
                }
            })
            .build()
            .show();
    }
}
