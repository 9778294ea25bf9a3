/*
 * Answers the delete-stream dialog's buttons. The positive button emits true and then completes
 * the stream, and the negative button emits nothing.
 */
package lorriren.util.rx.observable;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.Subscriber;

class ExDialogObservable$17$1 extends MaterialDialog.ButtonCallback {
  final ExDialogObservable$17 parent;
  final Subscriber subscriber;

  ExDialogObservable$17$1(ExDialogObservable$17 parent, Subscriber subscriber) {
    this.parent = parent;
    this.subscriber = subscriber;
  }

  public void onNegative(MaterialDialog dialog) {
  }

  public void onPositive(MaterialDialog dialog) {
    // The item is the constant true, so its arrival alone signals confirmation.
    this.subscriber.onNext(Boolean.valueOf(true));
    this.subscriber.onCompleted();
  }
}
