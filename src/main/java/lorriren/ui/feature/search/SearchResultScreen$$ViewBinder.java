/*
 * Wires SearchResultScreen's three view fields to the views with matching ids and routes fab
 * clicks to onFabAddClick; unbind clears the same three fields so the screen no longer holds the
 * views.
 */
package lorriren.ui.feature.search;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import lorriren.R;

public class SearchResultScreen$$ViewBinder<T extends SearchResultScreen> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fab_add, "field 'fabAdd' and method 'onFabAddClick'");
    target.fabAdd = finder.castView(view, R.id.fab_add, "field 'fabAdd'");
    // Clicks go through DebouncingOnClickListener, so taps on the fab that arrive in quick
    // succession collapse into a single onFabAddClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFabAddClick();
      }
    });
    target.editToolbar = finder.castView(finder.findRequiredView(source, R.id.edit_toolbar, "field 'editToolbar'"), R.id.edit_toolbar, "field 'editToolbar'");
    target.mosaicLayout = finder.findRequiredView(source, R.id.mosaic_layout, "field 'mosaicLayout'");
  }

  @Override public void unbind(T target) {
    target.fabAdd = null;
    target.editToolbar = null;
    target.mosaicLayout = null;
  }
}
