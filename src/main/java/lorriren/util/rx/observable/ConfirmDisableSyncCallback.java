/*
 * Turns the disable-sync prompt's button presses into one Boolean result. Positive emits true and
 * negative emits false, and either press then completes the subscriber, so the Observable ends
 * after that value.
 */
package lorriren.util.rx.observable;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.Subscriber;

class ConfirmDisableSyncCallback extends MaterialDialog.ButtonCallback {
  final ConfirmDisableSyncOnSubscribe owner;
  final Subscriber subscriber;

  ConfirmDisableSyncCallback(ConfirmDisableSyncOnSubscribe owner, Subscriber subscriber) {
    this.owner = owner;
    this.subscriber = subscriber;
  }

  @Override public void onPositive(MaterialDialog dialog) {
    subscriber.onNext(true);
    subscriber.onCompleted();
  }

  @Override public void onNegative(MaterialDialog dialog) {
    subscriber.onNext(false);
    subscriber.onCompleted();
  }
}
