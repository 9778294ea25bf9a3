/*
 * Binder for the drop-down guide: the constructor resolves the hand, line and hand-point image
 * views from the source view into the target's fields. unbind nulls them and forgets the target,
 * so it can run only once per binder.
 */
package lorriren.ui.widget.guide.animation;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class PreviewDropDownAnimation_ViewBinding implements Unbinder {
    // Hot-patch redirect used by Robust
    public static ChangeQuickRedirect patchRedirect;
    private PreviewDropDownAnimation target;

    public PreviewDropDownAnimation_ViewBinding(PreviewDropDownAnimation target, View source) {
        this.target = target;

        // Each lookup fails if the ID is missing or not an ImageView, with the quoted field name
        // in the message.
        target.handView = Utils.findRequiredViewAsType(source, R.id.hand, "field 'handView'", ImageView.class);
        target.lineView = Utils.findRequiredViewAsType(source, R.id.line, "field 'lineView'", ImageView.class);
        target.handPointView = Utils.findRequiredViewAsType(source, R.id.hand_point, "field 'handPointView'", ImageView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 16374, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 16374, new Class[0], Void.TYPE);
            return;
        }
        PreviewDropDownAnimation target = this.target;
        // A second unbind finds the target already null and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.handView = null;
        target.lineView = null;
        target.handPointView = null;
    }
}
