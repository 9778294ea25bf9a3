/*
 * Starts a batch download of the selected media through the presenter and ends edit mode at once,
 * without waiting for the download.
 */
package lorriren.activity;

import lorriren.model.data.Media;

import java.util.List;

import rx.functions.Action1;

class LikedMediasActivity$7 implements Action1<List<Media>> {
  final LikedMediasActivity host;

  LikedMediasActivity$7(LikedMediasActivity host) {
    this.host = host;
  }
  
  @Override
  public void call(List<Media> mediaList) {
    host.presenter.batchDownload(mediaList);
    host.screen.stopEdit();
  }
}
