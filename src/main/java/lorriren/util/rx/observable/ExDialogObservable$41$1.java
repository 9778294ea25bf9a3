/*
 * Primary action for the sync hint in ExDialogObservable$41. It emits true for the turn-on button,
 * then completes the captured subscriber.
 */
package lorriren.util.rx.observable;

import rx.Subscriber;
import rx.functions.Action1;

class ExDialogObservable$41$1
  implements Action1<Void>
{
  final ExDialogObservable$41 this$0;
  final Subscriber subscriber;

  ExDialogObservable$41$1(ExDialogObservable$41 outer, Subscriber subscriber)
  {
    this.this$0 = outer;
    this.subscriber = subscriber;
  }
  
  public void call(Void v)
  {
    subscriber.onNext(Boolean.valueOf(true));
    subscriber.onCompleted();
  }
}
