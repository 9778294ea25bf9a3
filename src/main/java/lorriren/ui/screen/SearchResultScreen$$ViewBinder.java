/*
 * Binds two views from a source view onto the fields of a SearchResultScreen by resource id, and
 * sets both fields back to null on unbind.
 */
package lorriren.ui.screen;

import android.view.View;

import butterknife.ButterKnife;

import lorriren.ui.widget.ExToolbar;

import tc.lorriren.R;

public class SearchResultScreen$$ViewBinder<T extends lorriren.ui.screen.SearchResultScreen> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // castView checks that the found view is an ExToolbar, and findRequiredView fails when the id
    // is missing, naming the field in its message.
    target.editToolbar = (ExToolbar) finder.castView((View) finder.findRequiredView(source, R.id.edit_toolbar, "field 'editToolbar'"), R.id.edit_toolbar, "field 'editToolbar'");
    target.mosaicLayout = (View) finder.findRequiredView(source, R.id.mosaic_layout, "field 'mosaicLayout'");
  }

  @Override public void unbind(T target) {
    target.editToolbar = null;
    target.mosaicLayout = null;
  }
}
