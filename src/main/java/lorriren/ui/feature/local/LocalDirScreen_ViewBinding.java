/*
 * Wires the local album screen's recycler and empty views by id, failing during binding if either
 * is missing, and clears both on unbind, which throws if called a second time. It runs from
 * LocalDirScreen's bind call, before the rest of that constructor.
 */
package lorriren.ui.feature.local;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.EmptyView;

public class LocalDirScreen_ViewBinding<T extends LocalDirScreen> implements Unbinder {
  protected T target;

  public LocalDirScreen_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.emptyView = null;

    this.target = null;
  }
}
