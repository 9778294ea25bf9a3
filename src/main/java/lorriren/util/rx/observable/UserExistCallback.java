/*
 * Turns the user-exists prompt's buttons into a Boolean: login (positive) emits true and cancel
 * emits false, and onCompleted then ends the stream after that one value.
 */
package lorriren.util.rx.observable;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.Subscriber;

class UserExistCallback extends MaterialDialog.ButtonCallback {
  final UserExistOnSubscribe owner;
  final Subscriber subscriber;

  UserExistCallback(UserExistOnSubscribe owner, Subscriber subscriber) {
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
