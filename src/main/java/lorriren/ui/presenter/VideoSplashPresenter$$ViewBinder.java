/*
 * Looks up the video view and the skip button of VideoSplashPresenter by id from the given source
 * and assigns them to the target's fields. Unbinding clears both fields. Each lookup is required
 * and carries the field's name, which ButterKnife reports if the view is absent.
 */
package lorriren.ui.presenter;

import android.widget.VideoView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tc.lorriren.R;

public class VideoSplashPresenter$$ViewBinder<T extends lorriren.ui.presenter.VideoSplashPresenter> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    target.videoView = finder.<VideoView>castView(finder.findRequiredView(source, R.id.video, "field 'videoView'"), R.id.video, "field 'videoView'");
    target.skipBtn = finder.findRequiredView(source, R.id.skip, "field 'skipBtn'");
  }

  @Override
  public void unbind(T target) {
    target.videoView = null;
    target.skipBtn = null;
  }
}
