/*
 * Takes an app target from the share-to-app dialog and shares a fresh copy of the selection
 * through that target's app intent. It ends edit mode right away, without waiting for the share to
 * finish.
 */
package lorriren.activity;

import lorriren.ui.data.ShareMediaTarget;
import lorriren.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

class LikedMediasActivity$6$3 implements Action1<ShareMediaTarget> {
  final LikedMediasActivity$6 shareAction;
  final List selection;

  LikedMediasActivity$6$3(LikedMediasActivity$6 shareAction, List selection) {
    this.shareAction = shareAction;
    this.selection = selection;
  }
  
  @Override
  public void call(ShareMediaTarget target) {
    ShareUtils.shareMedia(shareAction.host, new ArrayList<>(selection), target.appIntent);
    shareAction.host.screen.stopEdit();
  }
}
