/*
 * Looks up the account-settings views in a source view hierarchy and assigns them to the matching
 * fields of the screen, then clears those fields on unbind.
 */
package lorriren.ui.screen;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tc.lorriren.R;

public class AccountSettingScreen$$ViewBinder<T extends lorriren.ui.screen.AccountSettingScreen>
  implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The quoted description is the text findRequiredView reports when the id is absent from the
    // source; the mobile and reset-password rows are plain View fields, so they need no castView.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.mobile_item, "field 'mobileItem'");
    target.mobileItem = view;
    view = finder.findRequiredView(source, R.id.tv_mobile, "field 'tvMobile'");
    target.tvMobile = finder.castView(view, R.id.tv_mobile, "field 'tvMobile'");
    view = finder.findRequiredView(source, R.id.reset_password_item, "field 'resetPasswordItem'");
    target.resetPasswordItem = view;
  }

  /**
   * Nulls each bound field so the screen no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.mobileItem = null;
    target.tvMobile = null;
    target.resetPasswordItem = null;
  }
}
