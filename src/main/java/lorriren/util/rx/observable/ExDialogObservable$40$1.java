/*
 * Action run by the primary button of the hint in ExDialogObservable$40. It emits one null and
 * then completes the captured subscriber.
 */
package lorriren.util.rx.observable;

import rx.Subscriber;
import rx.functions.Action1;

class ExDialogObservable$40$1
  implements Action1<Void>
{
  final ExDialogObservable$40 this$0;
  final Subscriber subscriber;

  ExDialogObservable$40$1(ExDialogObservable$40 outer, Subscriber subscriber)
  {
    this.this$0 = outer;
    this.subscriber = subscriber;
  }
  
  public void call(Void v)
  {
    subscriber.onNext(null);
    subscriber.onCompleted();
  }
}
