/*
 * Wraps a confirm/cancel dialog as an RxJava source. Each subscription builds and shows its own
 * dialog, then emits one Boolean and completes: true from the confirm button, false from cancel.
 * Nothing reaches the subscriber until a button is tapped.
 */
package lorriren.util.rx.observable;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ButtonCallback;

import rx.Observable.OnSubscribe;
import rx.Subscriber;

import tc.lorriren.R;

final class ExDialogObservable$47 implements OnSubscribe<Boolean> {
    private final Context context;

    ExDialogObservable$47(Context context) {
        this.context = context;
    }

    public void call(final Subscriber<? super Boolean> subscriber) {
        new MaterialDialog.Builder(this.context).title(R.string.close_dir_sync_title).content(R.string.close_dir_sync_content).positiveText(R.string.close_dir_confirm).negativeText(R.string.cancel).callback(new ButtonCallback() {
            public void onPositive(MaterialDialog dialog) {
                // The dialog is dismissed before the value is emitted, so subscriber code that
                // opens another dialog runs after this one has closed.
                dialog.dismiss();
                subscriber.onNext(Boolean.valueOf(true));
                subscriber.onCompleted();
            }

            public void onNegative(MaterialDialog dialog) {
                dialog.dismiss();
                subscriber.onNext(Boolean.valueOf(false));
                subscriber.onCompleted();
            }
        }).build().show();
    }
}
