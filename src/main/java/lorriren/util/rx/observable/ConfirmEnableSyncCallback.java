/*
 * Emits true and then completes when the enable-sync prompt's positive button is pressed;
 * onPositive is the only button hook overridden here.
 */
package lorriren.util.rx.observable;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.Subscriber;

class ConfirmEnableSyncCallback extends MaterialDialog.ButtonCallback {
  final ConfirmEnableSyncOnSubscribe owner;
  final Subscriber subscriber;

  ConfirmEnableSyncCallback(ConfirmEnableSyncOnSubscribe owner, Subscriber subscriber) {
    this.owner = owner;
    this.subscriber = subscriber;
  }

  @Override public void onPositive(MaterialDialog dialog) {
    subscriber.onNext(true);
    subscriber.onCompleted();
  }
}
