/*
 * Looks up the toolbar, scroll view, member grid and pending-user list of a StreamSettingScreen by
 * resource id in the given source and stores them in the screen's fields; unbind clears them
 * again.
 */
package lorriren.ui.screen;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tc.lorriren.R;

public class StreamSettingScreen$$ViewBinder<T extends StreamSettingScreen> implements ViewBinder<T> {

  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing one of these ids fails here with a message
    // naming the field, before any field is used.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'contentView'");
    // The scroll view is kept as a plain View, so no cast is needed.
    target.contentView = view;
    view = finder.findRequiredView(source, R.id.member_item, "field 'gridListLayout'");
    target.gridListLayout = finder.castView(view, R.id.member_item, "field 'gridListLayout'");
    view = finder.findRequiredView(source, R.id.unconfirm_users_item, "field 'unconfirmListLayout'");
    target.unconfirmListLayout = finder.castView(view, R.id.unconfirm_users_item, "field 'unconfirmListLayout'");
  }

  /**
   * Clearing the fields stops the screen from keeping references to the old views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.contentView = null;
    target.gridListLayout = null;
    target.unconfirmListLayout = null;
  }
}
