/*
 * Binds a SyncViewHolder's switcher field to the required view switcher_item found in the source,
 * cast to the field's type. Unbind sets the field back to null.
 */
package lorriren.guest.adapter;

import android.view.View;

import butterknife.ButterKnife;

import lorriren.R;
import lorriren.ui.widget.SwitchItemLayout;

public class GuestDirAdapter$SyncViewHolder$$ViewBinder<T extends lorriren.guest.adapter.GuestDirAdapter.SyncViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.switcher_item, "field 'switcher'");
    target.switcher = finder.castView(view, R.id.switcher_item, "field 'switcher'");
  }

  @Override
  public void unbind(T target) {
    target.switcher = null;
  }
}
