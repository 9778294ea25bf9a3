package lorriren.xeditor.plugins;

import android.view.View;

import lorriren.xeditor.view.PagerSlidingTabStrip;

/** A category tab is tapped: its first filter is chosen. */
class CategoryClickListener implements PagerSlidingTabStrip.OnViewClickListener {
    final PrettifyPlugin plugin;

    CategoryClickListener(PrettifyPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onViewClick(View view, int position) {
        plugin.onFilterClick(view, position);
    }
}
