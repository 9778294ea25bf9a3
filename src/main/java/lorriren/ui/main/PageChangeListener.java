/*
 * Drives the tab strip from the pager: when the ViewPager selects a page, the tab at the same
 * index in the screen's tabLayout is selected, which in turn fires TabSelectedListener; scroll
 * events are ignored.
 */
package lorriren.ui.main;

import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final TabStreamScreen screen;

    PageChangeListener(TabStreamScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        TabLayout.Tab tab1 = screen.tabLayout.getTabAt(position);
        if (tab1 != null) {
            tab1.select();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
