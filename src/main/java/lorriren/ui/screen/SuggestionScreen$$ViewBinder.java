/*
 * Connects a SuggestionScreen to its layout: bind looks up the list view and the search button in
 * the given source, and unbind drops the list reference. The search button is not stored; only its
 * click listener keeps a reference to the target.
 */
package lorriren.ui.screen;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import lorriren.ui.widget.LoadMoreRecyclerView;

import tc.lorriren.R;

public class SuggestionScreen$$ViewBinder<T extends SuggestionScreen> implements ViewBinder<T> {
    @Override public void bind(final Finder finder, final T target, Object source) {
        target.listView = finder.<LoadMoreRecyclerView>castView(finder.<View>findRequiredView(source, R.id.list, "field 'listView'"), R.id.list, "field 'listView'");
        ((View) finder.findRequiredView(source, R.id.search, "method 'onSearchClicked'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        // The debouncing listener drops a click that follows another too closely,
                        // so a quick double tap runs onSearchClicked once.
                        target.onSearchClicked(p0);
                    }
                });
    }

    @Override public void unbind(T target) {
        target.listView = null;
    }
}
