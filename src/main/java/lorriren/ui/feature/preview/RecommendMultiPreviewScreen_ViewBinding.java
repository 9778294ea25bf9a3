/*
 * Butter Knife binding for the preview screen. The constructor looks up three required views by id
 * and assigns them, with their checked types, to the target's fields. unbind nulls those fields
 * and then drops the target, so a second unbind fails.
 */
package lorriren.ui.feature.preview;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.preview.cview.PhotoView;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.PhotoToolOverlay;

public class RecommendMultiPreviewScreen_ViewBinding<T extends RecommendMultiPreviewScreen> implements Unbinder {
  protected T target;

  public RecommendMultiPreviewScreen_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type.
    target.photoView = Utils.findRequiredViewAsType(source, R.id.preview, "field 'photoView'", PhotoView.class);
    target.photoToolOverlay = Utils.findRequiredViewAsType(source, R.id.toolbar_hider_layout, "field 'photoToolOverlay'", PhotoToolOverlay.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ExToolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first unbind, so calling unbind twice is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.photoView = null;
    target.photoToolOverlay = null;
    target.toolbar = null;

    this.target = null;
  }
}
