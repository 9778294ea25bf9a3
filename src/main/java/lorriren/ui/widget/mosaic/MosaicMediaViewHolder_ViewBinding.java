/*
 * Looks up R.id.mosaic_view as a MosaicMediaView and stores it in the holder's image field; unbind
 * clears that field and the target, so a second unbind throws IllegalStateException.
 */
package lorriren.ui.widget.mosaic;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class MosaicMediaViewHolder_ViewBinding<T extends MosaicMediaViewHolder> implements Unbinder {
  protected T target;

  public MosaicMediaViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.mosaic_view, "field 'image'", MosaicMediaView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;

    this.target = null;
  }
}
