/*
 * Fills the view fields of a LibScreen from a view hierarchy by resource id and clears them again
 * on unbind. LibScreen starts the binding by calling ButterKnife.bind in its constructor.
 */
package lorriren.ui.main;

import butterknife.ButterKnife;

import tc.lorriren.R;

public class LibScreen$$ViewBinder<T extends lorriren.ui.main.LibScreen> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup fails, naming the given field, if the id is absent. castView converts the found
    // View to the declared field type, a TextView or an ImageView.
    target.emptyView = finder.findRequiredView(source, R.id.empty, "field 'emptyView'");
    target.filterLayout = finder.findRequiredView(source, R.id.filter_layout, "field 'filterLayout'");
    target.filterCloseBtn = finder.findRequiredView(source, R.id.filter_close_btn, "field 'filterCloseBtn'");
    target.filterContent = finder.castView(finder.findRequiredView(source, R.id.filter_content, "field 'filterContent'"), R.id.filter_content, "field 'filterContent'");
    target.filterIcon = finder.castView(finder.findRequiredView(source, R.id.filter_icon, "field 'filterIcon'"), R.id.filter_icon, "field 'filterIcon'");
  }

  @Override public void unbind(T target) {
    target.emptyView = null;
    target.filterLayout = null;
    target.filterCloseBtn = null;
    target.filterContent = null;
    target.filterIcon = null;
  }
}
