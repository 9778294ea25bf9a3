/*
 * Binds the last-account screen's login buttons, account display, password field and layout
 * containers on top of the base progress and content views, and nulls each of them on unbind.
 */
package lorriren.ui.stage.auth.view;

import android.view.View;

import butterknife.ButterKnife.Finder;

import tc.lorriren.R;

public class LastAccountSceneView$$ViewBinder<T extends LastAccountSceneView> extends AbsActionSceneView$$ViewBinder<T> {
  @Override
  public void bind(Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    target.loginBtn = finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn'");
    target.weixinLoginBtn = finder.findRequiredView(source, R.id.weixin_btn, "field 'weixinLoginBtn'");
    // userText, passwordEdit, avatarView and scrollView are cast to their declared types; the
    // other fields stay plain View references.
    target.userText = finder.castView((View) finder.findRequiredView(source, R.id.user_text, "field 'userText'"), R.id.user_text, "field 'userText'");
    target.passwordEdit = finder.castView((View) finder.findRequiredView(source, R.id.password_edit, "field 'passwordEdit'"), R.id.password_edit, "field 'passwordEdit'");
    target.registerBtn = finder.findRequiredView(source, R.id.register_btn, "field 'registerBtn'");
    target.switchAccountBtn = finder.findRequiredView(source, R.id.switch_btn, "field 'switchAccountBtn'");
    target.forgotPasswordBtn = finder.findRequiredView(source, R.id.forgot_password_btn, "field 'forgotPasswordBtn'");
    target.avatarView = finder.castView((View) finder.findRequiredView(source, R.id.user_avatar, "field 'avatarView'"), R.id.user_avatar, "field 'avatarView'");
    target.mobileLoginLayout = finder.findRequiredView(source, R.id.mobile_login_layout, "field 'mobileLoginLayout'");
    target.weixinLoginLayout = finder.findRequiredView(source, R.id.weixin_login_layout, "field 'weixinLoginLayout'");
    // The content id is bound again here as a ScrollView, so scrollView and the base contentView
    // refer to the same view, and that layout element must be a ScrollView.
    target.scrollView = finder.castView((View) finder.findRequiredView(source, R.id.content, "field 'scrollView'"), R.id.content, "field 'scrollView'");
  }

  @Override
  public void unbind(T target) {
    // The parent clears progress and contentView before this class clears its own fields.
    super.unbind(target);

    target.loginBtn = null;
    target.weixinLoginBtn = null;
    target.userText = null;
    target.passwordEdit = null;
    target.registerBtn = null;
    target.switchAccountBtn = null;
    target.forgotPasswordBtn = null;
    target.avatarView = null;
    target.mobileLoginLayout = null;
    target.weixinLoginLayout = null;
    target.scrollView = null;
  }
}
