/*
 * Maps the mobile-network upload prompt's buttons to a Boolean: upload now (positive) emits true
 * and upload later (negative) emits false. Each is followed by onCompleted, so one value ends the
 * stream.
 */
package lorriren.util.rx.observable;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.Subscriber;

class ConfirmUploadInMobileNetworkCallback extends MaterialDialog.ButtonCallback {
  final ConfirmUploadInMobileNetworkOnSubscribe owner;
  final Subscriber subscriber;

  ConfirmUploadInMobileNetworkCallback(ConfirmUploadInMobileNetworkOnSubscribe owner, Subscriber subscriber) {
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
