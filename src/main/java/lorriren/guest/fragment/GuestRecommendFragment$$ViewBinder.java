/*
 * Binds GuestRecommendFragment's three card fields and sends clicks on the search view to its
 * onSearchClick method. The lookups fail at once if an id is missing.
 */
package lorriren.guest.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lorriren.R;

public class GuestRecommendFragment$$ViewBinder<T extends GuestRecommendFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.card1, "field 'card1'");
    target.card1 = view;
    view = finder.findRequiredView(source, R.id.card2, "field 'card2'");
    target.card2 = view;
    view = finder.findRequiredView(source, R.id.card3, "field 'card3'");
    target.card3 = view;
    view = finder.findRequiredView(source, R.id.search, "method 'onSearchClick'");
    // The search click is debounced, so repeat taps in quick succession reach onSearchClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSearchClick(p0);
      }
    });
  }

  /**
   * Only the card fields are cleared, because the search view was never stored in a field and only
   * holds its listener.
   */
  @Override public void unbind(T target) {
    target.card1 = null;
    target.card2 = null;
    target.card3 = null;
  }
}
