package lorriren.ui.screen;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tc.lorriren.R;

/**
 * Generated view binder. All four views must exist in the view passed to ButterKnife.bind, or
 * binding throws.
 */
public class Share2StreamScreen$$ViewBinder<T extends lorriren.ui.screen.Share2StreamScreen> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.list, "field 'streamListView'");
    target.streamListView = finder.castView(view, R.id.list, "field 'streamListView'");
    view = finder.findRequiredView(source, R.id.mask_layer, "field 'mask'");
    target.mask = view;
    view = finder.findRequiredView(source, R.id.search_box, "field 'searchBox'");
    target.searchBox = finder.castView(view, R.id.search_box, "field 'searchBox'");
  }

  /**
   * Nulls the bound views. The screen must not touch them afterwards.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.streamListView = null;
    target.mask = null;
    target.searchBox = null;
  }
}
