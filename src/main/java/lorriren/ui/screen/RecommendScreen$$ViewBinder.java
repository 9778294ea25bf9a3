/*
 * Binds the list view of a RecommendScreen and routes debounced taps on the search view to
 * onSearchClicked with the tapped view. unbind clears only listView, since the search view is not
 * kept in a field.
 */
package lorriren.ui.screen;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lorriren.R;

public class RecommendScreen$$ViewBinder<T extends RecommendScreen> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.search, "method 'onSearchClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onSearchClicked(view);
      }
    });
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
