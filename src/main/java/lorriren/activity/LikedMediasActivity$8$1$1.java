/*
 * Error callback for the removal subscriber; its call body runs no statements.
 */
package lorriren.activity;

import rx.functions.Action0;

class LikedMediasActivity$8$1$1 implements Action0 {
  final LikedMediasActivity$8$1 confirmAction;

  LikedMediasActivity$8$1$1(LikedMediasActivity$8$1 confirmAction) {
    this.confirmAction = confirmAction;
  }
  
  @Override
  public void call() {}
}
