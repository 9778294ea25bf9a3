/*
 * Binds MyProfileScreen's toolbar and list by id, failing at bind time if either is missing.
 * unbind clears both fields so the views are no longer referenced.
 */
package lorriren.ui.screen;

import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import lorriren.ui.widget.LoadMoreRecyclerView;

import tc.lorriren.R;

public class MyProfileScreen$$ViewBinder<T extends MyProfileScreen> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.listView = null;
  }
}
