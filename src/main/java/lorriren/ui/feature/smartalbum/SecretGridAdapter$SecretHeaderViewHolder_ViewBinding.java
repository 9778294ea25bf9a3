/*
 * Fills the header holder's backup prompt field from the row view at construction and nulls it in
 * unbind. A second unbind throws because the target is already cleared.
 */
package lorriren.ui.feature.smartalbum;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class SecretGridAdapter$SecretHeaderViewHolder_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect patchRedirect;
  private SecretGridAdapter.SecretHeaderViewHolder target;

  public SecretGridAdapter$SecretHeaderViewHolder_ViewBinding(SecretGridAdapter.SecretHeaderViewHolder target, View source) {
    this.target = target;

    // Throws instead of leaving the field null when the id is absent or the view is not a
    // TextView.
    target.backupPromptText = Utils.findRequiredViewAsType(source, R.id.secret_backup_prompt, "field 'backupPromptText'", TextView.class);
  }

  @Override
  public void unbind() {
    // A redirect accepted by PatchProxy replaces the body below.
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15095, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 15095, new Class[0], Void.TYPE);
      return;
    }
    SecretGridAdapter.SecretHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backupPromptText = null;
  }
}
