/*
 * Routes clicks on the search view to TabStreamScreen.onSearchClick; the debouncing base class
 * invokes doClick and drops rapid repeat clicks.
 */
package lorriren.ui.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SearchClickListener extends DebouncingOnClickListener {
    final TabStreamScreen$$ViewBinder binder;
    final TabStreamScreen target;

    SearchClickListener(TabStreamScreen$$ViewBinder binder, TabStreamScreen target) {
        super();
        this.binder = binder;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onSearchClick(view);
    }
}
