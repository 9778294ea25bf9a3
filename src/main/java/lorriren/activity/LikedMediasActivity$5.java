package lorriren.activity;

import android.view.View;

import lorriren.model.data.Stream;
import lorriren.ui.widget.mosaic.MediaSection;

import java.util.Map;

import solid.rx.IgnoreErrorSubscriber;

/**
 * Handles one page of liked media. refresh chooses between replacing and appending the data.
 */
class LikedMediasActivity$5 extends IgnoreErrorSubscriber<Map<Stream, MediaSection>> {
  final LikedMediasActivity host;
  final boolean refresh;

  LikedMediasActivity$5(LikedMediasActivity host, boolean refresh) {
    this.host = host;
    this.refresh = refresh;
  }
  
  /**
   * On failure, show the empty view and stop further paging.
   */
  @Override
  public void onError(Throwable e) {
    if (host.screen != null) {
      if (refresh) {
        host.screen.hideProgress();
      }
      host.screen.empty.setVisibility(View.VISIBLE);
      host.screen.setLoadingMore(false);
      host.screen.setHasMore(false);
    }
  }
  
  /**
   * Each view update is skipped when the screen is null.
   */
  @Override
  public void onNext(Map<Stream, MediaSection> streamMediaSectionMap) {
    if (host.screen != null) {
      if (refresh) {
        // Only refresh loads hide the progress view, once their result is in. Load-more relies
        // on setLoadingMore(false).
        host.screen.hideProgress();
        host.screen.setData(streamMediaSectionMap);
        // An empty refresh result shows the empty view. Otherwise it is hidden.
        if (streamMediaSectionMap.size() == 0) {
          host.screen.empty.setVisibility(View.VISIBLE);
        } else {
          host.screen.empty.setVisibility(View.GONE);
        }
      } else {
        host.screen.appendData(streamMediaSectionMap);
      }
      host.screen.setLoadingMore(false);
      // Paging continues only while the presenter still reports more pages.
      host.screen.setHasMore(host.presenter.getHasMore());
    }
  }
}
