package lorriren.util.rx.observable;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ButtonCallback;

import rx.Observable.OnSubscribe;
import rx.Subscriber;

import tc.lorriren.R;

final class ExDialogObservable$5 implements OnSubscribe<Boolean> {
    private final Context context;

    ExDialogObservable$5(Context context) {
        this.context = context;
    }

    public void call(final Subscriber<? super Boolean> subscriber) {
        new MaterialDialog.Builder(this.context).title(R.string.secret_stream_title).content(R.string.secret_stream_content).negativeText(R.string.cancel).positiveText(R.string.encrypted).callback(new ButtonCallback() {
            public void onNegative(MaterialDialog dialog) {
                // The inherited callback runs first, so any default button handling finishes
                // before the subscriber sees the value.
                super.onNegative(dialog);
                subscriber.onNext(Boolean.valueOf(false));
                subscriber.onCompleted();
            }

            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                subscriber.onNext(Boolean.valueOf(true));
                subscriber.onCompleted();
            }
        }).build().show();
    }
}
