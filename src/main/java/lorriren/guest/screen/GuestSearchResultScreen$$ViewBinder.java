/*
 * Binds the guest search result screen's edit toolbar and mosaic layout from a root view, and
 * nulls both on unbind. The edit toolbar is cast to its declared field type after lookup.
 */
package lorriren.guest.screen;

import android.view.View;

import butterknife.ButterKnife;

import lorriren.R;
import lorriren.ui.widget.ExToolbar;

public class GuestSearchResultScreen$$ViewBinder<T extends lorriren.guest.screen.GuestSearchResultScreen> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.editToolbar = finder.castView(finder.<View>findRequiredView(source, R.id.edit_toolbar, "field 'editToolbar'"), R.id.edit_toolbar, "field 'editToolbar'");
    target.mosaicLayout = finder.findRequiredView(source, R.id.mosaic_layout, "field 'mosaicLayout'");
  }

  @Override public void unbind(T target) {
    target.editToolbar = null;
    target.mosaicLayout = null;
  }
}
