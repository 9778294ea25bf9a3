/*
 * Converts the invite prompt's buttons into one Boolean: OK emits true and cancel emits false, and
 * each then completes the subscriber.
 */
package lorriren.util.rx.observable;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.Subscriber;

class InviteUserCallback extends MaterialDialog.ButtonCallback {
  final InviteUserOnSubscribe owner;
  final Subscriber subscriber;

  InviteUserCallback(InviteUserOnSubscribe owner, Subscriber subscriber) {
    this.owner = owner;
    this.subscriber = subscriber;
  }

  @Override public void onPositive(MaterialDialog dialog) {
    subscriber.onNext(true);
    subscriber.onCompleted();
  }

  @Override public void onNegative(MaterialDialog dialog) {
    // The negative path dismisses the dialog explicitly before emitting; the positive path does
    // not.
    dialog.dismiss();
    subscriber.onNext(false);
    subscriber.onCompleted();
  }
}
