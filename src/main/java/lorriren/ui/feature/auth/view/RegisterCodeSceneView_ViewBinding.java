/*
 * Binds the five view fields declared in RegisterCodeSceneView after the parent binding has run,
 * and nulls them again on unbind. verifyBtn and backBtn are untyped lookups; codeEdit is cast to
 * EditText and mobileText and resendBtn to TextView.
 */
package lorriren.ui.feature.auth.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import lorriren.R;

public final class RegisterCodeSceneView_ViewBinding extends AbsActionSceneView_ViewBinding<RegisterCodeSceneView> {

  public RegisterCodeSceneView_ViewBinding(RegisterCodeSceneView target, View source) {
    super(target, source);

    target.verifyBtn = Utils.findRequiredView(source, R.id.verify_btn, "field 'verifyBtn'");
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.code_edit, "field 'codeEdit'", EditText.class);
    target.mobileText = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobileText'", TextView.class);
    target.backBtn = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.resendBtn = Utils.findRequiredViewAsType(source, R.id.resend_btn, "field 'resendBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    // Held locally before super.unbind() so the five fields can be cleared through it afterwards.
    RegisterCodeSceneView target = this.target;

    super.unbind();

    target.verifyBtn = null;
    target.codeEdit = null;
    target.mobileText = null;
    target.backBtn = null;
    target.resendBtn = null;
  }
}
