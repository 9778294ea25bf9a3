/*
 * Binds a ShareToStreamScreen to a view tree: bind looks up the toolbar and the view pager by id
 * in source and casts them into the target's fields, and unbind sets both back to null.
 */
package lorriren.ui.feature.share;

import android.view.View;

import butterknife.ButterKnife;

import lorriren.R;

public class ShareToStreamScreen$$ViewBinder<T extends ShareToStreamScreen> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.viewPager = null;
  }
}
