/*
 * Binds the guest library screen's pager, tab layout and more button from a root view, and routes
 * taps on the search view to onSearchClick through a debouncing listener. Unbind clears the three
 * fields but leaves the listener attached.
 */
package lorriren.guest.screen;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lorriren.R;
import lorriren.ui.widget.LockableTabLayout;
import lorriren.ui.widget.ViewPager;

public class GuestTabLibScreen$$ViewBinder<T extends lorriren.guest.screen.GuestTabLibScreen> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.viewPager = finder.<ViewPager>castView(finder.<View>findRequiredView(source, R.id.view_pager, "field 'viewPager'"), R.id.view_pager, "field 'viewPager'");
    target.tabLayout = finder.<LockableTabLayout>castView(finder.<View>findRequiredView(source, R.id.tab_layout, "field 'tabLayout'"), R.id.tab_layout, "field 'tabLayout'");
    target.moreBtn = finder.findRequiredView(source, R.id.more_btn, "field 'moreBtn'");
    // This lookup only attaches the listener, so no field keeps the search view; the description
    // names the method for error messages.
    View view = finder.findRequiredView(source, R.id.search, "method 'onSearchClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onSearchClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.tabLayout = null;
    target.moreBtn = null;
  }
}
