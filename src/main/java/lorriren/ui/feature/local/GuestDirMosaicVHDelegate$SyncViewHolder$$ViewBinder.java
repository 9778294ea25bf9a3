/*
 * Looks up the guest header's switch by id in the holder's view and casts it into the switcher
 * field; unbind clears that field.
 */
package lorriren.ui.feature.local;

import android.view.View;

import butterknife.ButterKnife;

import lorriren.R;

public class GuestDirMosaicVHDelegate$SyncViewHolder$$ViewBinder<T extends GuestDirMosaicVHDelegate.SyncViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.switcher_item, "field 'switcher'");
    target.switcher = finder.castView(view, R.id.switcher_item, "field 'switcher'");
  }

  @Override public void unbind(T target) {
    target.switcher = null;
  }
}
