/*
 * Answers the recycle-photo dialog. A positive click emits the list given at construction and
 * completes, and a negative click emits nothing.
 */
package lorriren.util.rx.observable;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import rx.Subscriber;

class ExDialogObservable$23$1 extends MaterialDialog.ButtonCallback {
  final ExDialogObservable$23 parent;
  final Subscriber subscriber;
  /**
   * This is the ArrayList copy made in ExDialogObservable$23.call, not the caller's collection.
   */
  final List selection;

  ExDialogObservable$23$1(ExDialogObservable$23 parent, Subscriber subscriber, List selection) {
    this.parent = parent;
    this.subscriber = subscriber;
    this.selection = selection;
  }

  public void onNegative(MaterialDialog dialog) {
  }

  public void onPositive(MaterialDialog dialog) {
    this.subscriber.onNext(this.selection);
    this.subscriber.onCompleted();
  }
}
