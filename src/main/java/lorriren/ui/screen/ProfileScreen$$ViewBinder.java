/*
 * Binds and unbinds the views that ProfileScreen marks with @Bind. bind looks up each view by
 * resource id in the source and casts it into the matching field of the target. unbind sets the
 * same fields back to null so the screen no longer holds the views.
 */
package lorriren.ui.screen;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tc.lorriren.R;

@SuppressWarnings("unchecked")
public class ProfileScreen$$ViewBinder<T extends ProfileScreen> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing the id makes bind fail, and the quoted field
    // name appears in the error.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.share_to_friend, "field 'shareToFriend'");
    target.shareToFriend = finder.castView(view, R.id.share_to_friend, "field 'shareToFriend'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.listView = null;
    target.shareToFriend = null;
  }
}
