/*
 * Wires the three bound view fields of RecommendPickScreen by finding each id in the source view
 * as the required type, and clears them again on unbind.
 */
package lorriren.sharedalbum;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.ui.widget.EmptyView;

public class RecommendPickScreen_ViewBinding implements Unbinder {
  private RecommendPickScreen target;

  public RecommendPickScreen_ViewBinding(RecommendPickScreen target, View source) {
    this.target = target;

    target.mosaicLayout = Utils.findRequiredViewAsType(source, R.id.mosaic_layout, "field 'mosaicLayout'", ViewGroup.class);
    target.mosaicView = Utils.findRequiredViewAsType(source, R.id.mosaic_view, "field 'mosaicView'", MosaicView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    RecommendPickScreen target = this.target;
    // unbind works only once. The target is nulled below, so a second call throws instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mosaicLayout = null;
    target.mosaicView = null;
    target.errorView = null;
  }
}
