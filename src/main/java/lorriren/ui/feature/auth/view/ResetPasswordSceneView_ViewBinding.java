/*
 * Binds the views of a reset-password scene into fields of a ResetPasswordSceneView and clears
 * them again. The constructor lets the parent binding fill the inherited fields first, then looks
 * up each view by id in source and stores it on the target. unbind reverses this, nulling this
 * class's fields before handing over to the parent. One binding serves one target: the first
 * unbind drops the target reference, so a second call fails.
 */
package lorriren.ui.feature.auth.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.DivisionInputView;

public final class ResetPasswordSceneView_ViewBinding extends AbsActionSceneView_ViewBinding {
  /**
   * Hot-patch hook: when a patch is installed here, PatchProxy runs it in place of unbind's body.
   */
  public static ChangeQuickRedirect patchRedirect;
  private ResetPasswordSceneView target;

  public ResetPasswordSceneView_ViewBinding(ResetPasswordSceneView target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredView throws if the id is missing from source, and the quoted field name goes
    // into that error. backBtn and verifyBtn are kept as plain View, so no type cast is done for
    // them.
    target.backBtn = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.verifyBtn = Utils.findRequiredView(source, R.id.btn, "field 'verifyBtn'");
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'passwordEdit'", EditText.class);
    target.passwordShow = Utils.findRequiredViewAsType(source, R.id.password_show, "field 'passwordShow'", ImageButton.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.mobileText = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobileText'", TextView.class);
    target.resendBtn = Utils.findRequiredViewAsType(source, R.id.resend_btn, "field 'resendBtn'", TextView.class);
    target.verifyEditText = Utils.findRequiredViewAsType(source, R.id.division_verify_edit, "field 'verifyEditText'", DivisionInputView.class);
    target.verifyLabel = Utils.findRequiredViewAsType(source, R.id.verify_label, "field 'verifyLabel'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.content, "field 'scrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10799, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10799, new Class[0], void.class);
      return;
    }
    ResetPasswordSceneView target = this.target;
    // A second unbind lands here, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.verifyBtn = null;
    target.passwordEdit = null;
    target.passwordShow = null;
    target.titleView = null;
    target.mobileText = null;
    target.resendBtn = null;
    target.verifyEditText = null;
    target.verifyLabel = null;
    target.scrollView = null;

    // The parent clears its own fields last, after this class's fields.
    super.unbind();
  }
}
