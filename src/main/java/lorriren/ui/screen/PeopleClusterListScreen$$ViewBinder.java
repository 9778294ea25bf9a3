/*
 * Binds the people cluster list views from a root into a PeopleClusterListScreen and clears them
 * on unbind. Each required view is found by id through the finder, which fails with the quoted
 * description if it is absent, and is cast to its field type. The empty view also gets a
 * debouncing click listener that forwards to the screen's onEmptyClicked.
 */
package lorriren.ui.screen;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lorriren.ui.widget.ExToolbar;

import tc.lorriren.R;

public class PeopleClusterListScreen$$ViewBinder<T extends PeopleClusterListScreen>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list, "field 'list'");
        target.list = finder.castView(view, R.id.list, "field 'list'");
        // The empty view is stored uncast. The screen's setState later replaces this debouncing
        // listener with its own.
        view = finder.findRequiredView(source, R.id.empty, "field 'emptyView' and method 'onEmptyClicked'");
        target.emptyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onEmptyClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar =
                finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.state_content, "field 'state'");
        target.state = finder.castView(view, R.id.state_content, "field 'state'");
    }

    @Override public void unbind(T target) {
        target.list = null;
        target.emptyView = null;
        target.toolbar = null;
        target.state = null;
    }
}
