package lorriren.util.rx.observable;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ButtonCallback;

import rx.Observable.OnSubscribe;
import rx.Subscriber;

import tc.lorriren.R;

final class ExDialogObservable$6 implements OnSubscribe<Boolean> {
    private final Context context;

    ExDialogObservable$6(Context context) {
        this.context = context;
    }

    public void call(final Subscriber<? super Boolean> subscriber) {
        new MaterialDialog.Builder(this.context).content(R.string.traffic_description).negativeText(R.string.cancel).positiveText(R.string.download_now).callback(new ButtonCallback() {
            public void onPositive(MaterialDialog dialog) {
                // The value is emitted only after the inherited callback returns, so the default
                // button handling comes first.
                super.onPositive(dialog);
                subscriber.onNext(Boolean.valueOf(true));
                subscriber.onCompleted();
            }

            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                subscriber.onNext(Boolean.valueOf(false));
                subscriber.onCompleted();
            }
        }).build().show();
    }
}
