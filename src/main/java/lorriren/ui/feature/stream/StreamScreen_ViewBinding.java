/*
 * Fills StreamScreen's four bound view fields by id from a source view and later clears them. The
 * constructor fails if a required view is missing or of the wrong type. unbind nulls the fields
 * and the stored target, so a second call throws IllegalStateException.
 */
package lorriren.ui.feature.stream;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.ui.widget.EmptyView;
import lorriren.ui.widget.RecyclerViewFastScroller;

public class StreamScreen_ViewBinding<T extends StreamScreen> implements Unbinder {
  protected T target;

  public StreamScreen_ViewBinding(T target, View source) {
    this.target = target;

    target.mosaicView = Utils.findRequiredViewAsType(source, R.id.mosaic_view, "field 'mosaicView'", MosaicView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyView'", EmptyView.class);
    target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fast_scroller, "field 'fastScroller'", RecyclerViewFastScroller.class);
    // mosaicLayout is only used as a plain View, so it is looked up without a type check.
    target.mosaicLayout = Utils.findRequiredView(source, R.id.mosaic_layout, "field 'mosaicLayout'");
  }

  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mosaicView = null;
    target.emptyView = null;
    target.fastScroller = null;
    target.mosaicLayout = null;

    this.target = null;
  }
}
