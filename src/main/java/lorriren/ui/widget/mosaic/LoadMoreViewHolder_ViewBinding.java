/*
 * Binds LoadMoreViewHolder.progress to the R.id.progress RelativeLayout in the source view and
 * clears it on unbind; the target is nulled afterwards, so unbinding a second time throws
 * IllegalStateException.
 */
package lorriren.ui.widget.mosaic;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class LoadMoreViewHolder_ViewBinding<T extends LoadMoreViewHolder> implements Unbinder {
  protected T target;

  public LoadMoreViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progress = null;

    this.target = null;
  }
}
