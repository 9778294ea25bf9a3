/*
 * Subscriber for forwarding media to a stream picked in the share-to-stream dialog. Both onNext
 * and onCompleted end edit mode, so a value followed by completion calls stopEdit twice.
 */
package lorriren.activity;

import android.content.Context;

import lorriren.util.rx.observable.ToastErrorSubscriber;

class LikedMediasActivity$6$2$1 extends ToastErrorSubscriber<Object> {
  final LikedMediasActivity$6$2 forwardAction;

  LikedMediasActivity$6$2$1(LikedMediasActivity$6$2 forwardAction, Context context) {
    super(context);
    this.forwardAction = forwardAction;
  }
  
  @Override
  public void onCompleted() {
    forwardAction.shareAction.host.screen.stopEdit();
  }
  
  @Override
  public void onNext(Object o) {
    forwardAction.shareAction.host.screen.stopEdit();
  }
}
