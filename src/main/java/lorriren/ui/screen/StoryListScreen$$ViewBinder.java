/*
 * Connects a StoryListScreen to its layout by looking up the list and empty views by id and
 * storing them in the target's fields. It also sends clicks on the empty view to onEmptyClick
 * through a listener that drops rapid repeat clicks. unbind nulls both fields.
 */
package lorriren.ui.screen;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tc.lorriren.R;

public class StoryListScreen$$ViewBinder<T extends StoryListScreen>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is missing, so binding
        // stops at the first absent view.
        view = finder.findRequiredView(source, R.id.list, "field 'list'");
        target.list = finder.castView(view, R.id.list, "field 'list'");
        view = finder.findRequiredView(source, R.id.empty, "field 'empty' and method 'onEmptyClick'");
        target.empty = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onEmptyClick(clicked);
            }
        });
    }

    @Override public void unbind(T target) {
        target.list = null;
        target.empty = null;
    }
}
