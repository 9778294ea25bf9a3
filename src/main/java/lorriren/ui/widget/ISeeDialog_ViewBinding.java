/*
 * Connects an ISeeDialog's four view fields to views found by id under a given root view, and sets
 * them back to null on unbind.
 */
package lorriren.ui.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class ISeeDialog_ViewBinding implements Unbinder {

  public static ChangeQuickRedirect changeQuickRedirect;
  private ISeeDialog target;

  public ISeeDialog_ViewBinding(ISeeDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, and the quoted text
    // names the field in that error.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'",
        TextView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'contentView'",
        TextView.class);
    target.actionBtn = Utils.findRequiredViewAsType(source, R.id.action_btn, "field 'actionBtn'",
        Button.class);
    // actionCancel is only checked for presence because the field is a plain View.
    target.actionCancel = Utils.findRequiredView(source, R.id.action_cancel, "field 'actionCancel'");
  }

  @Override
  public void unbind() {
    if (PatchProxy.isSupport(new Object[0], this,
        changeQuickRedirect, false, 15776, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15776,
          new Class[0], void.class);
    } else {
      ISeeDialog target = this.target;
      // A second unbind fails here because the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.titleView = null;
      target.contentView = null;
      target.actionBtn = null;
      target.actionCancel = null;
    }
  }
}
