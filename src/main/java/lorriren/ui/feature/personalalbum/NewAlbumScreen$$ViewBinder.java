/*
 * Binds add_media_layout, add_media_toolbar, media_mosaic_view, media_fast_scroller and tag_bar to
 * the matching NewAlbumScreen fields. findRequiredView fails if an id is absent. addMediaLayout is
 * stored as a plain View without a cast, while the others are cast to their field types. unbind
 * nulls all five fields so the screen stops referencing the views after teardown.
 */
package lorriren.ui.feature.personalalbum;

import android.view.View;

import butterknife.ButterKnife;

import lorriren.R;

public class NewAlbumScreen$$ViewBinder<T extends NewAlbumScreen> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_media_layout, "field 'addMediaLayout'");
    target.addMediaLayout = view;
    view = finder.findRequiredView(source, R.id.add_media_toolbar, "field 'mediaToolbar'");
    target.mediaToolbar = finder.castView(view, R.id.add_media_toolbar, "field 'mediaToolbar'");
    view = finder.findRequiredView(source, R.id.media_mosaic_view, "field 'mediaMosaicView'");
    target.mediaMosaicView = finder.castView(view, R.id.media_mosaic_view, "field 'mediaMosaicView'");
    view = finder.findRequiredView(source, R.id.media_fast_scroller, "field 'mediaFastScroller'");
    target.mediaFastScroller = finder.castView(view, R.id.media_fast_scroller, "field 'mediaFastScroller'");
    view = finder.findRequiredView(source, R.id.tag_bar, "field 'tagBar'");
    target.tagBar = finder.castView(view, R.id.tag_bar, "field 'tagBar'");
  }

  @Override public void unbind(T target) {
    target.addMediaLayout = null;
    target.mediaToolbar = null;
    target.mediaMosaicView = null;
    target.mediaFastScroller = null;
    target.tagBar = null;
  }
}
