/*
 * Wires the reset-password scene's widgets to the fields of a ResetPasswordSceneView. bind first
 * lets the AbsActionSceneView binder fill the inherited fields, then looks up each required view
 * by id in source and stores it. unbind reverses this, nulling every field after the parent has
 * cleared its own.
 */
package lorriren.ui.stage.auth.view;

import android.view.View;

import butterknife.ButterKnife.Finder;

import tc.lorriren.R;

public class ResetPasswordSceneView$$ViewBinder<T extends ResetPasswordSceneView> extends AbsActionSceneView$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so a layout
    // without any of these six ids stops binding. backBtn and btn keep the plain View, while the
    // other four go through castView to their declared widget types.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = view;
    view = finder.findRequiredView(source, R.id.btn, "field 'btn'");
    target.btn = view;
    view = finder.findRequiredView(source, R.id.code_edit, "field 'codeEdit'");
    target.codeEdit = finder.castView(view, R.id.code_edit, "field 'codeEdit'");
    view = finder.findRequiredView(source, R.id.password_edit, "field 'passwordEdit'");
    target.passwordEdit = finder.castView(view, R.id.password_edit, "field 'passwordEdit'");
    view = finder.findRequiredView(source, R.id.mobile, "field 'mobileText'");
    target.mobileText = finder.castView(view, R.id.mobile, "field 'mobileText'");
    view = finder.findRequiredView(source, R.id.resend_btn, "field 'resendBtn'");
    target.resendBtn = finder.castView(view, R.id.resend_btn, "field 'resendBtn'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling drops the widget references so the target no longer holds the old view tree after
    // unbinding.
    target.backBtn = null;
    target.btn = null;
    target.codeEdit = null;
    target.passwordEdit = null;
    target.mobileText = null;
    target.resendBtn = null;
  }
}
