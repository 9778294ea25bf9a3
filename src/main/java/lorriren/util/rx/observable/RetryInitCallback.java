/*
 * Answers the init-retry prompt as a Boolean: yes (positive) emits true and no (negative) emits
 * false. Either press completes the subscriber after that one value.
 */
package lorriren.util.rx.observable;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.Subscriber;

class RetryInitCallback extends MaterialDialog.ButtonCallback {
  final RetryInitOnSubscribe owner;
  final Subscriber subscriber;

  RetryInitCallback(RetryInitOnSubscribe owner, Subscriber subscriber) {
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
