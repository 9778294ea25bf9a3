/*
 * Treats cancelling the new-stream dialog, such as a back press, the same as its negative button:
 * it emits ActionData code 0 with no name and then completes.
 */
package lorriren.util.rx.observable;

import android.content.DialogInterface;

import rx.Subscriber;

class ExDialogObservable$2$2 implements DialogInterface.OnCancelListener {
  final ExDialogObservable$2 parent;
  final Subscriber subscriber;

  ExDialogObservable$2$2(ExDialogObservable$2 parent, Subscriber subscriber) {
    this.parent = parent;
    this.subscriber = subscriber;
  }

  public void onCancel(DialogInterface dialogInterface) {
    this.subscriber.onNext(new ExDialogObservable.ActionData(0, null));
    this.subscriber.onCompleted();
  }
}
