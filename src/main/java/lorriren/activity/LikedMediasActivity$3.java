/*
 * Receives the media from the screen's view event; the body of call takes no action.
 */
package lorriren.activity;

import lorriren.model.data.Media;

import rx.functions.Action1;

class LikedMediasActivity$3 implements Action1<Media> {
  final LikedMediasActivity host;

  LikedMediasActivity$3(LikedMediasActivity host) {
    this.host = host;
  }
  
  @Override
  public void call(Media media) {}
}
