/*
 * Drives the pager from the tab strip: selecting a tab jumps the ViewPager to that index with no
 * smooth scroll and restyles its TextView as selected, unselecting restyles it as unselected, and
 * reselection does nothing.
 */
package lorriren.ui.main;

import com.google.android.material.tabs.TabLayout;
import android.widget.TextView;

class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    final TabStreamScreen screen;

    TabSelectedListener(TabStreamScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        screen.viewPager.setCurrentItem(tab.getPosition(), false);
        // Tabs without an entry in tabMap are left unstyled.
        TextView textView = screen.tabMap.get(tab);
        if (textView != null) {
            screen.setTabStyle(textView, true);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TextView textView = screen.tabMap.get(tab);
        if (textView != null) {
            screen.setTabStyle(textView, false);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
