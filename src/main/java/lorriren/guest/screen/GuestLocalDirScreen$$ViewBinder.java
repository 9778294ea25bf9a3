/*
 * Binds the required recycler view into a GuestLocalDirScreen and routes clicks on the
 * state_content view to its onStateClick, through a debouncing listener that filters rapid repeat
 * clicks.
 */
package lorriren.guest.screen;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lorriren.R;

public class GuestLocalDirScreen$$ViewBinder<T extends lorriren.guest.screen.GuestLocalDirScreen>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.state_content, "method 'onStateClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onStateClick(clickedView);
      }
    });
  }

  /**
   * The click listener set in bind stays on the view; only the field is cleared.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
