/*
 * Binds a TabLibScreen to its inflated layout: the pager, the tab bar and the more button are
 * looked up by id and stored in the screen's fields. A debounced click listener on the search view
 * forwards to onSearchClicked. Unbinding clears only the three view fields.
 */
package lorriren.ui.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lorriren.ui.widget.LockableTabLayout;
import lorriren.ui.widget.ViewPager;

import tc.lorriren.R;

public class TabLibScreen$$ViewBinder<T extends TabLibScreen> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.viewPager = finder.castView((View) finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'"), R.id.view_pager, "field 'viewPager'");
    target.tabLayout = finder.castView((View) finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'"), R.id.tab_layout, "field 'tabLayout'");
    target.moreBtn = finder.findRequiredView(source, R.id.more_btn, "field 'moreBtn'");
    View view;
    view = finder.findRequiredView(source, R.id.search, "method 'onSearchClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSearchClicked(p0);
      }
    });
  }

  /**
   * The search click listener set in bind is not removed here; it stays on its view.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.tabLayout = null;
    target.moreBtn = null;
  }
}
