/*
 * Handles the join button inside the new-stream dialog. It dismisses the dialog, then emits
 * ActionData code 2 with no name and completes.
 */
package lorriren.util.rx.observable;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.Subscriber;

class ExDialogObservable$2$3 implements View.OnClickListener {
  final ExDialogObservable$2 parent;
  final MaterialDialog dialog;
  final Subscriber subscriber;

  ExDialogObservable$2$3(ExDialogObservable$2 parent, MaterialDialog dialog, Subscriber subscriber) {
    this.parent = parent;
    this.dialog = dialog;
    this.subscriber = subscriber;
  }

  public void onClick(View view) {
    // This uses dismiss() rather than cancel(), because Android calls the cancel listener only on
    // cancel(). That keeps ExDialogObservable$2$2 from also emitting.
    this.dialog.dismiss();
    this.subscriber.onNext(new ExDialogObservable.ActionData(2, null));
    this.subscriber.onCompleted();
  }
}
