/*
 * Positive-button handler for the TipDialog shown by ExDialogObservable$38. It dismisses that
 * dialog, then emits one null and completes, so the stream ends after a single press.
 */
package lorriren.util.rx.observable;

import android.view.View;

import lorriren.ui.dialog.TipDialog;

import rx.Subscriber;

class ExDialogObservable$38$1
  implements TipDialog.ButtonCallback
{
  final ExDialogObservable$38 this$0;
  final TipDialog dialog;
  final Subscriber subscriber;

  ExDialogObservable$38$1(ExDialogObservable$38 outer, TipDialog tipDialog, Subscriber subscriber)
  {
    this.this$0 = outer;
    this.dialog = tipDialog;
    this.subscriber = subscriber;
  }
  
  public void onPositive(View view)
  {
    // The dialog is closed before the subscriber is told, so downstream work starts with the tip
    // already gone.
    dialog.dismiss();
    subscriber.onNext(null);
    subscriber.onCompleted();
  }
}
