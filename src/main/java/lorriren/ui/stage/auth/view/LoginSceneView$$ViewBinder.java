/*
 * Binds LoginSceneView's annotated view fields to views found in its layout, and nulls them again
 * on unbind, layering on the base binder for AbsActionSceneView fields.
 */
package lorriren.ui.stage.auth.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import tc.lorriren.R;

public class LoginSceneView$$ViewBinder<T extends lorriren.ui.stage.auth.view.LoginSceneView> extends lorriren.ui.stage.auth.view.AbsActionSceneView$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Base-class fields are bound before this class's own.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so every
    // listed id must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = view;
    view = finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn'");
    target.loginBtn = view;
    view = finder.findRequiredView(source, R.id.weixin_btn, "field 'weixinLoginBtn'");
    target.weixinLoginBtn = view;
    view = finder.findRequiredView(source, R.id.password_edit, "field 'passwordEdit'");
    // Fields typed as View take the found view directly; typed fields go through castView, which
    // reports the same description on a type mismatch.
    target.passwordEdit = finder.castView(view, R.id.password_edit, "field 'passwordEdit'");
    view = finder.findRequiredView(source, R.id.tv_country, "field 'tvCountry'");
    target.tvCountry = finder.castView(view, R.id.tv_country, "field 'tvCountry'");
    view = finder.findRequiredView(source, R.id.mobile_edit, "field 'mobileEdit'");
    target.mobileEdit = finder.castView(view, R.id.mobile_edit, "field 'mobileEdit'");
    view = finder.findRequiredView(source, R.id.forgot_password_btn, "field 'forgotPasswordBtn'");
    target.forgotPasswordBtn = view;
    // The app's own content id names the ScrollView; LoginSceneView separately looks up
    // android.R.id.content on the activity for keyboard detection.
    view = finder.findRequiredView(source, R.id.content, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.content, "field 'scrollView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling every bound field drops the scene's view references after unbind.
    target.backBtn = null;
    target.loginBtn = null;
    target.weixinLoginBtn = null;
    target.passwordEdit = null;
    target.tvCountry = null;
    target.mobileEdit = null;
    target.forgotPasswordBtn = null;
    target.scrollView = null;
  }
}
