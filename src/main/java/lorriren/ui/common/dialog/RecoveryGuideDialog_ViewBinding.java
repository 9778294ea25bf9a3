/*
 * Binds the six view fields of RecoveryGuideDialog by id and clears them in unbind, which throws
 * if it is called a second time. The radio group and radio buttons are cast to their declared
 * types. The three clickable controls are taken as plain View, so their layout elements may be any
 * view type.
 */
package lorriren.ui.common.dialog;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class RecoveryGuideDialog_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect patchRedirect;
  private RecoveryGuideDialog target;

  public RecoveryGuideDialog_ViewBinding(RecoveryGuideDialog target, View source) {
    this.target = target;

    target.group = Utils.findRequiredViewAsType(source, R.id.btn_group, "field 'group'", RadioGroup.class);
    target.btnHighQuality = Utils.findRequiredViewAsType(source, R.id.btn_high_quality, "field 'btnHighQuality'", RadioButton.class);
    target.btnOriginal = Utils.findRequiredViewAsType(source, R.id.btn_original, "field 'btnOriginal'", RadioButton.class);
    // findRequiredView checks only that the id exists, not its type, which matches the View-typed
    // fields.
    target.btnConfirm = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm'");
    target.btnCancel = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnClose = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose'");
  }

  @Override
  public void unbind() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10327, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10327, new Class[0], Void.TYPE);
      return;
    }
    // Reading and then nulling target first makes unbind a one-shot operation, and the check turns
    // a repeated call into an IllegalStateException.
    RecoveryGuideDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.group = null;
    target.btnHighQuality = null;
    target.btnOriginal = null;
    target.btnConfirm = null;
    target.btnCancel = null;
    target.btnClose = null;
  }
}
