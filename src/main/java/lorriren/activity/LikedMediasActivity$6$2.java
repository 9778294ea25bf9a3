/*
 * Takes the stream target picked in the share-to-stream dialog and has the presenter forward the
 * captured selection there. The share action's activity is passed as the context for the forward
 * subscriber.
 */
package lorriren.activity;

import lorriren.ui.data.ShareMediaTarget;

import java.util.List;

import rx.functions.Action1;

class LikedMediasActivity$6$2 implements Action1<ShareMediaTarget> {
  final LikedMediasActivity$6 shareAction;
  final List selection;

  LikedMediasActivity$6$2(LikedMediasActivity$6 shareAction, List selection) {
    this.shareAction = shareAction;
    this.selection = selection;
  }
  
  @Override
  public void call(ShareMediaTarget target) {
    shareAction.host.presenter.forwardMedia(target, selection)
        .subscribe(new LikedMediasActivity$6$2$1(this, shareAction.activity));
  }
}
