/*
 * Binds ScreenGuideDialog's five view fields by id from the source view, requiring each one to
 * exist with its declared type, and clears them in unbind. The order of the assignments does not
 * matter, because each lookup is independent. unbind works once, and a second call throws
 * IllegalStateException because target is already null.
 */
package lorriren.ui.common.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class ScreenGuideDialog_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect patchRedirect;
  private ScreenGuideDialog target;

  public ScreenGuideDialog_ViewBinding(ScreenGuideDialog target, View source) {
    this.target = target;

    target.close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'close'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'desc'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'image'", ImageView.class);
    target.action = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'action'", Button.class);
  }

  @Override
  public void unbind() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10337, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10337, new Class[0], Void.TYPE);
      return;
    }
    // Clearing target before the fields is what makes the null check reject a repeated unbind.
    ScreenGuideDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, calls such as hideCloseButton or setTitleText on the dialog fail with a
    // NullPointerException.
    target.close = null;
    target.title = null;
    target.desc = null;
    target.image = null;
    target.action = null;
  }
}
