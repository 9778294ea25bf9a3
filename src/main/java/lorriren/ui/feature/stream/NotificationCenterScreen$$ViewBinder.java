/*
 * Binds the four view fields of NotificationCenterScreen: bind finds each required view by its
 * resource id in the source and casts it to the field's type, and unbind nulls the same fields.
 */
package lorriren.ui.feature.stream;

import android.view.View;

import butterknife.ButterKnife;

import lorriren.R;

public class NotificationCenterScreen$$ViewBinder<T extends lorriren.ui.feature.stream.NotificationCenterScreen> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the target field, so a failed lookup reports which field had no
    // view.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.list_feed_recyclerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.list_feed_recyclerview, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.empty_feed_list, "field 'emptyFeedView'");
    // emptyFeedView is declared as a plain View, so it takes the found view without a cast.
    target.emptyFeedView = view;
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyFeedView = null;
  }
}
