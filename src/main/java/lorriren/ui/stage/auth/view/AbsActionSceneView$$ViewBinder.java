/*
 * Binds the progress and content views of an AbsActionSceneView by id, and clears both references
 * on unbind.
 */
package lorriren.ui.stage.auth.view;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tc.lorriren.R;

public class AbsActionSceneView$$ViewBinder<T extends AbsActionSceneView> implements ViewBinder<T> {
  @Override
  public void bind(Finder finder, final T target, Object source) {
    // findRequiredView fails when an id is absent, so every subclass layout must contain both
    // progress and content.
    target.progress = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.contentView = finder.findRequiredView(source, R.id.content, "field 'contentView'");
  }

  @Override
  public void unbind(T target) {
    target.progress = null;
    target.contentView = null;
  }
}
