/*
 * Wires an AppViewHolder's title and image fields to the name and image views found under source,
 * and clears them on unbind. The constructor fails if a view is missing or has the wrong type.
 * unbind sets target to null first, so a second call throws instead of clearing twice.
 */
package lorriren.ui.feature.share;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.common.ui.widget.SquareImageView;

public class ShareAppScreen$AppAdapter$AppViewHolder_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;

  private ShareAppScreen.AppAdapter.AppViewHolder target;

  public ShareAppScreen$AppAdapter$AppViewHolder_ViewBinding(
      ShareAppScreen.AppAdapter.AppViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.name, "field 'title'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SquareImageView.class);
  }

  @Override
  public void unbind() {
    // If PatchProxy reports a replacement for this method through changeQuickRedirect, that
    // replacement runs and the local body is skipped.
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14917, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14917, new Class[0], Void.TYPE);
      return;
    }
    ShareAppScreen.AppAdapter.AppViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.image = null;
  }
}
