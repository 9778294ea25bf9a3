/*
 * Binds the sync header holder's single pinnedBar field to the pinned_bar child of its inflated
 * wrapper layout and nulls it on unbind; calling unbind twice throws.
 */
package lorriren.ui.feature.local;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.notify.PinnedBar;

public class LocalDirMosaicVHDelegate$SyncViewHolder_ViewBinding<T extends LocalDirMosaicVHDelegate.SyncViewHolder> implements Unbinder {
  protected T target;

  public LocalDirMosaicVHDelegate$SyncViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Fails with the field 'pinnedBar' message if the wrapper layout lacks pinned_bar.
    target.pinnedBar = Utils.findRequiredViewAsType(source, R.id.pinned_bar, "field 'pinnedBar'", PinnedBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pinnedBar = null;

    this.target = null;
  }
}
