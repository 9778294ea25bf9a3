/*
 * Assigns the mosaic view and fast scroller of a SecretMediaActivity from the source view with
 * required lookups, so a layout missing either id fails at bind time. Unbind nulls both fields and
 * then the target.
 */
package lorriren.ui.feature.secret;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.ui.widget.RecyclerViewFastScroller;

public final class SecretMediaActivity_ViewBinding implements Unbinder {
  private SecretMediaActivity target;

  public SecretMediaActivity_ViewBinding(SecretMediaActivity target, View source) {
    this.target = target;

    target.mosaicView = Utils.findRequiredViewAsType(source, R.id.mosaic_view, "field 'mosaicView'", MosaicView.class);
    target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fast_scroller, "field 'fastScroller'", RecyclerViewFastScroller.class);
  }

  @Override
  public void unbind() {
    SecretMediaActivity target = this.target;
    // Because target is set to null at the end, calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mosaicView = null;
    target.fastScroller = null;

    this.target = null;
  }
}
