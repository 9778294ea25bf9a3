/*
 * Wires the four view fields of VideoPlayerActivity to the views with matching ids found in the
 * given source, and clears them again on unbind. bind looks up each id as a required view and
 * casts it to the field's type; the quoted field name it passes is used in the error when a view
 * is missing or has the wrong type.
 */
package lorriren.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tc.lorriren.R;

public class VideoPlayerActivity$$ViewBinder<T extends VideoPlayerActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_hider_layout, "field 'fsFrameLayout'");
    target.fsFrameLayout = finder.castView(view, R.id.toolbar_hider_layout, "field 'fsFrameLayout'");
    view = finder.findRequiredView(source, R.id.video_player, "field 'videoPlayer'");
    target.videoPlayer = finder.castView(view, R.id.video_player, "field 'videoPlayer'");
    view = finder.findRequiredView(source, R.id.video_controller, "field 'videoController'");
    target.videoController = finder.castView(view, R.id.video_controller, "field 'videoController'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  /**
   * Nulls every field that bind set, so the activity stops holding its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.fsFrameLayout = null;
    target.videoPlayer = null;
    target.videoController = null;
    target.toolbar = null;
  }
}
