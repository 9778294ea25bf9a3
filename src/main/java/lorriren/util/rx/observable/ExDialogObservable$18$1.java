/*
 * Handles the exit-stream dialog's buttons. Only onPositive is overridden, so the positive button
 * is the only one shown here that emits true and completes the subscriber.
 */
package lorriren.util.rx.observable;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.Subscriber;

class ExDialogObservable$18$1 extends MaterialDialog.ButtonCallback {
  final ExDialogObservable$18 parent;
  final Subscriber subscriber;

  ExDialogObservable$18$1(ExDialogObservable$18 parent, Subscriber subscriber) {
    this.parent = parent;
    this.subscriber = subscriber;
  }

  public void onPositive(MaterialDialog dialog) {
    // The item is the constant true, and its arrival means the user confirmed.
    this.subscriber.onNext(Boolean.valueOf(true));
    this.subscriber.onCompleted();
  }
}
