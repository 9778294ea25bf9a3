/*
 * Binds the six views of the set-password scene onto SetPasswordSceneView fields after the parent
 * binding has run, and clears them in unbind before calling the parent. The first unbind drops the
 * target reference, so a second call throws IllegalStateException. Each lookup throws if its id is
 * absent from source.
 */
package lorriren.ui.feature.auth.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class SetPasswordSceneView_ViewBinding extends AbsActionSceneView_ViewBinding {
  public static ChangeQuickRedirect patchRedirect;
  private SetPasswordSceneView target;

  public SetPasswordSceneView_ViewBinding(SetPasswordSceneView target, View source) {
    super(target, source);

    this.target = target;

    target.etPassword = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'etPassword'", EditText.class);
    // tvLogin is looked up without a type, so a view of any kind with id login_btn fits the View
    // field.
    target.tvLogin = Utils.findRequiredView(source, R.id.login_btn, "field 'tvLogin'");
    target.tvSkip = Utils.findRequiredViewAsType(source, R.id.btn_skip, "field 'tvSkip'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.content, "field 'scrollView'", ScrollView.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", ImageView.class);
    target.passwordShow = Utils.findRequiredViewAsType(source, R.id.password_show, "field 'passwordShow'", ImageButton.class);
  }

  @Override
  public void unbind() {
    // When a patch is installed in patchRedirect, it replaces this unbind and the clearing below
    // is skipped.
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10823, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10823, new Class[0], void.class);
      return;
    }
    SetPasswordSceneView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPassword = null;
    target.tvLogin = null;
    target.tvSkip = null;
    target.scrollView = null;
    target.backBtn = null;
    target.passwordShow = null;

    super.unbind();
  }
}
