/*
 * Wraps a yes/no confirmation dialog as an RxJava source, so each subscription builds and shows a
 * new dialog. The button the user taps becomes the single emitted value. The positive button emits
 * true and the negative button emits false, and each is followed by completion, so one button
 * press gives the subscriber one Boolean and then the end of the stream.
 */
package lorriren.util.rx.observable;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.Observable;
import rx.Subscriber;

import tc.lorriren.R;

final class AddConfirmOnSubscribe implements Observable.OnSubscribe<Boolean> {
    final Context context;
    final String title;

    AddConfirmOnSubscribe(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    @Override
    public void call(final Subscriber<? super Boolean> subscriber) {
        // The title comes from the constructor but the body is a hard-coded literal rather than a
        // resource. The dialog is shown on whichever thread subscribes, so subscription has to
        // happen where UI calls are allowed.
        new MaterialDialog.Builder(context).title(title)
                .content("是否确定加入")
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        subscriber.onNext(false);
                        subscriber.onCompleted();
                    }
                })
                .build()
                .show();
    }
}
