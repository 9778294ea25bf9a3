/*
 * Wires the account settings layout into AccountSettingController: bind finds the mobile row, the
 * mobile number TextView and the reset password row by id and stores them in the controller's
 * fields, and unbind sets those three fields back to null.
 */
package lorriren.ui.controller;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import lorriren.R;

public class AccountSettingController$$ViewBinder<T extends AccountSettingController> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mobile_item, "field 'mobileItem'");
    target.mobileItem = view;
    view = finder.findRequiredView(source, R.id.tv_mobile, "field 'tvMobile'");
    target.tvMobile = finder.castView(view, R.id.tv_mobile, "field 'tvMobile'");
    view = finder.findRequiredView(source, R.id.reset_password_item, "field 'resetPasswordItem'");
    target.resetPasswordItem = view;
  }

  @Override public void unbind(T target) {
    target.mobileItem = null;
    target.tvMobile = null;
    target.resetPasswordItem = null;
  }
}
