/*
 * Reusable dialog button callback that emits true and then completes its subscriber when the
 * positive button is pressed. The negative button sends no events at all.
 */
package lorriren.util.rx.observable;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.Subscriber;

class ConfirmCallback extends MaterialDialog.ButtonCallback {
    final ConfirmEnableSyncOnSubscribe outer;
    final Subscriber subscriber;

    ConfirmCallback(ConfirmEnableSyncOnSubscribe outer, Subscriber subscriber) {
        super();

        this.outer = outer;
        this.subscriber = subscriber;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        subscriber.onNext(true);
        subscriber.onCompleted();
    }

    @Override
    public void onNegative(MaterialDialog dialog) {

    }
}
