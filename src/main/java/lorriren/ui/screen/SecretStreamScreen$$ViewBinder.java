/*
 * Binds four views of a SecretStreamScreen by resource id. The toolbar and the list are cast to
 * their types, while the empty-list view and the create link are kept as plain Views. unbind
 * clears the same four fields.
 */
package lorriren.ui.screen;

import android.view.View;

import butterknife.ButterKnife;

import tc.lorriren.R;

public class SecretStreamScreen$$ViewBinder<T extends lorriren.ui.screen.SecretStreamScreen> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.empty_stream_list, "field 'emptyStreamListView'");
    target.emptyStreamListView = view;
    view = finder.findRequiredView(source, R.id.create_stream_link, "field 'createStreamLink'");
    target.createStreamLink = view;
  }

  /**
   * Once this runs, the screen must not touch these fields again, since each is null.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.listView = null;
    target.emptyStreamListView = null;
    target.createStreamLink = null;
  }
}
