/*
 * Binds a RegisterSceneView's widget fields to views found under a source view, after the parent
 * binding class has done its own bindings, and later clears them. The constructor does every
 * lookup once, and unbind nulls the same fields before handing over to the parent.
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

public class RegisterSceneView_ViewBinding extends AbsActionSceneView_ViewBinding {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Set only between construction and unbind; null afterwards marks this binding as cleared.
   */
  private RegisterSceneView target;

  public RegisterSceneView_ViewBinding(RegisterSceneView target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup is required, and the quoted text names the field if the id is not found; the
    // AsType variants also cast the view to the given class.
    target.verifyBtn = Utils.findRequiredView(source, R.id.verify_btn, "field 'verifyBtn'");
    target.resendBtn = Utils.findRequiredViewAsType(source, R.id.resend_btn, "field 'resendBtn'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.mobileText = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobileText'", TextView.class);
    target.verifyEditText = Utils.findRequiredViewAsType(source, R.id.division_verify_edit, "field 'verifyEditText'", DivisionInputView.class);
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'passwordEdit'", EditText.class);
    target.passwordShow = Utils.findRequiredViewAsType(source, R.id.password_show, "field 'passwordShow'", ImageButton.class);
    target.backBtn = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.content, "field 'scrollView'", ScrollView.class);
    target.verifyLabel = Utils.findRequiredViewAsType(source, R.id.verify_label, "field 'verifyLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    // When PatchProxy reports a redirect for this method id, the call goes to accessDispatch and
    // none of the clearing below runs.
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10759, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10759, new Class[0], Void.TYPE);
    } else {
      RegisterSceneView target = this.target;
      // A second unbind finds target already null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      this.target = null;

      target.verifyBtn = null;
      target.resendBtn = null;
      target.titleView = null;
      target.mobileText = null;
      target.verifyEditText = null;
      target.passwordEdit = null;
      target.passwordShow = null;
      target.backBtn = null;
      target.scrollView = null;
      target.verifyLabel = null;

      // Parent fields are cleared last, after this class has dropped its own references.
      super.unbind();
    }
  }
}
