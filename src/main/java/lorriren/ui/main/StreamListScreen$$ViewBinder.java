/*
 * Binds the stream list screen's views with ButterKnife. bind finds each required view by resource
 * id in source and assigns it to the target's field; it casts the list to its declared type and
 * puts a debounced click listener on the search view that calls onSearchClicked. findRequiredView
 * fails if a layout lacks one of these ids. unbind nulls the four view fields so the target drops
 * its view references.
 */
package lorriren.ui.main;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import tc.lorriren.R;

public class StreamListScreen$$ViewBinder<T extends StreamListScreen> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.notification_btn, "field 'notificationBtn'");
    target.notificationBtn = view;
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.empty_stream_list, "field 'emptyStreamListView'");
    target.emptyStreamListView = view;
    view = finder.findRequiredView(source, R.id.create_stream_link, "field 'createStreamLink'");
    target.createStreamLink = view;
    // The search view is looked up only to attach a listener and is not stored, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.search, "method 'onSearchClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onSearchClicked(clicked);
        }
      });
  }

  @Override public void unbind(T target) {
    target.notificationBtn = null;
    target.listView = null;
    target.emptyStreamListView = null;
    target.createStreamLink = null;
  }
}
