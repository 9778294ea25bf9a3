/*
 * Forwards a tab click to the layout's onTabClick, passing the index and listener fixed at
 * construction.
 */
package lorriren.ui.widget;

import android.view.View;

/** A click on a tab of {@link AppTabLayout} selects it. */
final class TabClickListener implements View.OnClickListener {
    private final AppTabLayout layout;
    private final int index;
    private final AppTabLayout.TabListener listener;

    /**
     * Each tab needs its own instance, since its index is captured here.
     */
    TabClickListener(AppTabLayout layout, int index, AppTabLayout.TabListener listener) {
        this.layout = layout;
        this.index = index;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        layout.onTabClick(index, listener, v);
    }
}
