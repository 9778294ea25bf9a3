/*
 * Answers the remove-photo dialog. A positive click passes the parent's media collection to the
 * subscriber and completes, and a negative click emits nothing.
 */
package lorriren.util.rx.observable;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.Subscriber;

class ExDialogObservable$19$1 extends MaterialDialog.ButtonCallback {
  final ExDialogObservable$19 parent;
  final Subscriber subscriber;

  ExDialogObservable$19$1(ExDialogObservable$19 parent, Subscriber subscriber) {
    this.parent = parent;
    this.subscriber = subscriber;
  }

  public void onNegative(MaterialDialog dialog) {
  }

  public void onPositive(MaterialDialog dialog) {
    // Emits the same collection object the parent holds, not a copy.
    this.subscriber.onNext(this.parent.media);
    this.subscriber.onCompleted();
  }
}
