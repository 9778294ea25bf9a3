/*
 * Positive-button handler for the invitation dialog in ExDialogObservable$43. It reports true and
 * completes. It ignores the DialogAction it receives, because it is registered only through
 * onPositive.
 */
package lorriren.util.rx.observable;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import rx.Subscriber;

class ExDialogObservable$43$2
  implements MaterialDialog.SingleButtonCallback
{
  final ExDialogObservable$43 this$0;
  final Subscriber subscriber;

  ExDialogObservable$43$2(ExDialogObservable$43 outer, Subscriber subscriber)
  {
    this.this$0 = outer;
    this.subscriber = subscriber;
  }
  
  public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action)
  {
    subscriber.onNext(Boolean.valueOf(true));
    subscriber.onCompleted();
  }
}
