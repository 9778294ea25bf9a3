/*
 * Assigns GuestMineFragment's four bound view fields from its inflated layout and sets them back
 * to null on unbind. If an id is missing, the lookup fails with the field name in its message.
 */
package lorriren.guest.fragment;

import android.view.View;

import butterknife.ButterKnife;

import lorriren.R;

public class GuestMineFragment$$ViewBinder<T extends GuestMineFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.slogan, "field 'sloganView'");
    // castView checks the found view against the field's declared type, TextView here, while the
    // other three fields are plain View and take the found view directly.
    target.sloganView = finder.castView(view, R.id.slogan, "field 'sloganView'");
    view = finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn'");
    target.loginBtn = view;
    view = finder.findRequiredView(source, R.id.feedback_item, "field 'feedbackItem'");
    target.feedbackItem = view;
    view = finder.findRequiredView(source, R.id.setting_item, "field 'settingItem'");
    target.settingItem = view;
  }

  @Override public void unbind(T target) {
    target.sloganView = null;
    target.loginBtn = null;
    target.feedbackItem = null;
    target.settingItem = null;
  }
}
