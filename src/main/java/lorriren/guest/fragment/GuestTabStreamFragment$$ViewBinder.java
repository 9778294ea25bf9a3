/*
 * Binds GuestTabStreamFragment's pager and tab layout, cast to their field types, and sends clicks
 * on the search and add views to onSearchClick and onAddBtnClick.
 */
package lorriren.guest.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lorriren.R;

public class GuestTabStreamFragment$$ViewBinder<T extends GuestTabStreamFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.stream_tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.stream_tab_layout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.search, "method 'onSearchClick'");
    // Both listeners are debounced, so repeat taps in quick succession call each handler only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSearchClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_btn, "method 'onAddBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddBtnClick(p0);
      }
    });
  }

  /**
   * Only the two fields are cleared, because the clickable views were never stored in fields.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.tabLayout = null;
  }
}
