/*
 * Asks the user to confirm logging out and emits the answer as a Boolean. OK emits true and Cancel
 * emits false, and each is followed by completion. Subscribers therefore receive a result for
 * either button and can branch on it.
 */
package lorriren.util.rx.observable;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.Observable;
import rx.Subscriber;

import tc.lorriren.R;

final class LogoutOnSubscribe implements Observable.OnSubscribe<Boolean> {
    final Context context;

    LogoutOnSubscribe(Context context) {
        this.context = context;
    }

    @Override
    public void call(final Subscriber<? super Boolean> subscriber) {
        // The dialog has no title, only a body taken from the logout_confirm resource.
        new MaterialDialog.Builder(context).content(R.string.logout_confirm)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        subscriber.onNext(false);
                        subscriber.onCompleted();
                    }
                })
                .build()
                .show();
    }
}
