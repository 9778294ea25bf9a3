/*
 * Butter Knife binder for StateIndicator's container, icon and info fields. Each id must exist in
 * the inflated view_state_indicator tree or bind fails, and unbind nulls all three fields.
 */
package lorriren.ui.widget;

import android.view.View;

import butterknife.ButterKnife;

import lorriren.R;

public class StateIndicator$$ViewBinder<T extends StateIndicator> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.iv_icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'info'");
    target.info = finder.castView(view, R.id.tv_info, "field 'info'");
  }

  @Override public void unbind(T target) {
    target.container = null;
    target.icon = null;
    target.info = null;
  }
}
