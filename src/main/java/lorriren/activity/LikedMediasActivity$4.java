/*
 * Turns the screen's save-to-library selection into a list of StreamMedia and passes it to the
 * presenter.
 */
package lorriren.activity;

import lorriren.model.data.Media;
import lorriren.model.data.StreamMedia;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

class LikedMediasActivity$4 implements Action1<List<Media>> {
  final LikedMediasActivity host;

  LikedMediasActivity$4(LikedMediasActivity host) {
    this.host = host;
  }
  
  @Override
  public void call(List<Media> mediaList) {
    List<StreamMedia> streamMedias = new ArrayList<>(mediaList.size());
    for (Media media : mediaList) {
      // Every element must be a StreamMedia, or the cast throws ClassCastException.
      streamMedias.add((StreamMedia) media);
    }
    host.presenter.saveToLib(streamMedias);
  }
}
