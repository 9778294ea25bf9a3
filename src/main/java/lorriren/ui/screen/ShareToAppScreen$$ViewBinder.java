/*
 * Looks up the list, toolbar and mask views of a ShareToAppScreen by id in the given source and
 * stores them in its fields; bind fails through findRequiredView when an id is absent, and unbind
 * sets all three fields back to null.
 */
package lorriren.ui.screen;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tc.lorriren.R;

public class ShareToAppScreen$$ViewBinder<T extends lorriren.ui.screen.ShareToAppScreen> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'appListView'");
    target.appListView = finder.castView(view, R.id.list, "field 'appListView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // The mask field is a plain View, so this one is stored without a cast.
    view = finder.findRequiredView(source, R.id.mask_layer, "field 'mask'");
    target.mask = view;
  }

  @Override public void unbind(T target) {
    target.appListView = null;
    target.toolbar = null;
    target.mask = null;
  }
}
