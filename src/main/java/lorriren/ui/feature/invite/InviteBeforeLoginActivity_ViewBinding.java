/*
 * Binds InviteBeforeLoginActivity's three view fields from a source view by resource id. The
 * constructor assigns each field and fails if a view is missing or has the wrong type. unbind
 * nulls the fields and the target, and may be called only once.
 */
package lorriren.ui.feature.invite;

import com.google.android.material.textfield.TextInputEditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class InviteBeforeLoginActivity_ViewBinding implements Unbinder {
  private InviteBeforeLoginActivity target;

  public InviteBeforeLoginActivity_ViewBinding(InviteBeforeLoginActivity target, View source) {
    this.target = target;

    // The string names the field in the error raised when the view is missing or mistyped.
    target.input = Utils.findRequiredViewAsType(source, R.id.input_invite_code, "field 'input'", TextInputEditText.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", ViewGroup.class);
    target.inviteHint = Utils.findRequiredViewAsType(source, R.id.invite_hint, "field 'inviteHint'", TextView.class);
  }

  @Override
  public void unbind() {
    InviteBeforeLoginActivity target = this.target;
    // A second call finds target already null and throws instead of clearing anything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.input = null;
    target.btnConfirm = null;
    target.inviteHint = null;
  }
}
