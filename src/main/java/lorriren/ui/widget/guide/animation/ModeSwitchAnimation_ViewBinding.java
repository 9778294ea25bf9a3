/*
 * The constructor looks up each of the four IDs in the source view and stores the cast result in
 * the matching field of the target. unbind later nulls those fields and drops the target, so each
 * binder can be unbound once.
 */
package lorriren.ui.widget.guide.animation;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class ModeSwitchAnimation_ViewBinding implements Unbinder {
    // Hot-patch redirect used by Robust
    public static ChangeQuickRedirect patchRedirect;
    private ModeSwitchAnimation target;

    public ModeSwitchAnimation_ViewBinding(ModeSwitchAnimation target, View source) {
        this.target = target;

        // A missing or wrongly typed view makes this lookup fail, and the quoted text names the
        // field in that error.
        target.handView = Utils.findRequiredViewAsType(source, R.id.hand, "field 'handView'", ImageView.class);
        target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", ImageView.class);
        target.handPoint1View = Utils.findRequiredViewAsType(source, R.id.hand_point1, "field 'handPoint1View'", ImageView.class);
        target.handPoint2View = Utils.findRequiredViewAsType(source, R.id.hand_point2, "field 'handPoint2View'", ImageView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 16366, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 16366, new Class[0], Void.TYPE);
            return;
        }
        ModeSwitchAnimation target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any later unbind call hit the check above and throw.
        this.target = null;

        target.handView = null;
        target.line = null;
        target.handPoint1View = null;
        target.handPoint2View = null;
    }
}
