/*
 * Fills and clears NoNetworkIndicator's emptyView: the constructor looks up R.id.empty in the
 * source view as an EmptyView, and unbind nulls that field and drops the target, so a second
 * unbind throws IllegalStateException.
 */
package lorriren.ui.widget.indicator;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.EmptyView;

public class NoNetworkIndicator_ViewBinding<T extends NoNetworkIndicator> implements Unbinder {
  protected T target;

  public NoNetworkIndicator_ViewBinding(T target, View source) {
    this.target = target;

    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emptyView = null;

    this.target = null;
  }
}
