/*
 * Looks up the three footer TextViews in the source view and stores them, in id order, as the
 * target's buttons list. unbind drops both the target and that list. A second unbind throws
 * IllegalStateException.
 */
package lorriren.presentation.widget.feed;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.presentation.R;

public class PrimaryActionsBinder_ViewBinding implements Unbinder {
    @Override
    public void unbind() {
        // If PatchProxy supports this call, it is dispatched there and the clearing below is
        // skipped.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 6772, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 6772, new Class[0], Void.TYPE);
            return;
        }
        // The target is copied out and then nulled, so the null check makes a repeated unbind fail
        // loudly.
        PrimaryActionsBinder primaryActionsBinder = this.target;
        if (primaryActionsBinder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        primaryActionsBinder.buttons = null;
    }

    private PrimaryActionsBinder target;

    public static ChangeQuickRedirect patchRedirect;

    public PrimaryActionsBinder_ViewBinding(PrimaryActionsBinder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when a view with the id is absent, and the field name
        // string appears in that error; list order fixes the button index of each id.
        target.buttons = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.footer_action0, "field 'buttons'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.footer_action1, "field 'buttons'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.footer_action2, "field 'buttons'", TextView.class));
    }
}
