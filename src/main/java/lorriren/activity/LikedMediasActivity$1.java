/*
 * Sends each load-more event to the presenter as a non-refresh load, whose results get appended to
 * the screen.
 */
package lorriren.activity;

import rx.functions.Action1;

class LikedMediasActivity$1 implements Action1<Void> {
  final LikedMediasActivity host;

  LikedMediasActivity$1(LikedMediasActivity host) {
    this.host = host;
  }
  
  @Override
  public void call(Void aVoid) {
    host.presenter.loadLikesMedias(false).subscribe(host.loadLikesMediasAction(false));
  }
}
