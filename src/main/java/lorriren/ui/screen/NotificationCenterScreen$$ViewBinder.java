/*
 * Copies the notification center's views from a root into fields of a NotificationCenterScreen,
 * and clears them again. bind looks up each id under source through the finder, which fails with
 * the quoted field description if a view is missing, then casts the view to the field's type.
 * unbind nulls the same four fields, so the screen keeps no view references.
 */
package lorriren.ui.screen;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import lorriren.ui.widget.LoadMoreRecyclerView;

import tc.lorriren.R;

public class NotificationCenterScreen$$ViewBinder<T extends NotificationCenterScreen>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.list_feed_recyclerview, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.list_feed_recyclerview, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout =
                finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        // The empty-list view is stored as a plain View, so no cast step is needed.
        view = finder.findRequiredView(source, R.id.empty_feed_list, "field 'emptyFeedView'");
        target.emptyFeedView = view;
    }

    @Override public void unbind(T target) {
        target.toolbar = null;
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.emptyFeedView = null;
    }
}
