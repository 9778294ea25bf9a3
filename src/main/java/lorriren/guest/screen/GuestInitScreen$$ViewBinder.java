/*
 * Fills a GuestInitScreen's image and text fields from the required views with ids iv_init and
 * tv_init, and nulls both on unbind; a missing id makes the bind fail.
 */
package lorriren.guest.screen;

import android.view.View;

import butterknife.ButterKnife;

import lorriren.R;

public class GuestInitScreen$$ViewBinder<T extends lorriren.guest.screen.GuestInitScreen>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_init, "field 'ivInit'");
    target.ivInit = finder.castView(view, R.id.iv_init, "field 'ivInit'");
    view = finder.findRequiredView(source, R.id.tv_init, "field 'tvInit'");
    target.tvInit = finder.castView(view, R.id.tv_init, "field 'tvInit'");
  }

  /**
   * Only the field references are dropped here; the views themselves are left untouched.
   */
  @Override public void unbind(T target) {
    target.ivInit = null;
    target.tvInit = null;
  }
}
