/*
 * Binds ManualResetPasswordSceneView's annotated widgets from its layout, casting each to its
 * field type, and nulls them on unbind, after the base AbsActionSceneView binder runs in both
 * cases.
 */
package lorriren.ui.stage.auth.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import tc.lorriren.R;

public class ManualResetPasswordSceneView$$ViewBinder<T extends lorriren.ui.stage.auth.view.ManualResetPasswordSceneView> extends lorriren.ui.stage.auth.view.AbsActionSceneView$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each lookup fails with the quoted field description if the id is missing, and castView fails
    // the same way if the widget type differs from the field.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk'");
    target.btnOk = finder.castView(view, R.id.btn_ok, "field 'btnOk'");
    view = finder.findRequiredView(source, R.id.code_edit, "field 'codeEdit'");
    target.codeEdit = finder.castView(view, R.id.code_edit, "field 'codeEdit'");
    view = finder.findRequiredView(source, R.id.password_edit, "field 'passwordEdit'");
    target.passwordEdit = finder.castView(view, R.id.password_edit, "field 'passwordEdit'");
    // The layout id mobile feeds mobileText, which SendCodeSubscriber fills with the number once
    // the first code is sent.
    view = finder.findRequiredView(source, R.id.mobile, "field 'mobileText'");
    target.mobileText = finder.castView(view, R.id.mobile, "field 'mobileText'");
    view = finder.findRequiredView(source, R.id.resend_btn, "field 'resendBtn'");
    target.resendBtn = finder.castView(view, R.id.resend_btn, "field 'resendBtn'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clearing the fields releases the widget references held by the scene.
    target.btnBack = null;
    target.btnOk = null;
    target.codeEdit = null;
    target.passwordEdit = null;
    target.mobileText = null;
    target.resendBtn = null;
  }
}
