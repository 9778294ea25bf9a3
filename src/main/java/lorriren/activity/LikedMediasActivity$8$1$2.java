/*
 * Next callback for the removal subscriber: each integer the removal emits ends the screen's edit
 * mode.
 */
package lorriren.activity;

import rx.functions.Action1;

class LikedMediasActivity$8$1$2 implements Action1<Integer> {
  final LikedMediasActivity$8$1 confirmAction;

  LikedMediasActivity$8$1$2(LikedMediasActivity$8$1 confirmAction) {
    this.confirmAction = confirmAction;
  }
  
  @Override
  public void call(Integer integer) {
    confirmAction.removeAction.host.screen.stopEdit();
  }
}
