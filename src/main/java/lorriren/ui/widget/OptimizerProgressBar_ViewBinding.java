/*
 * Wires the child views of an OptimizerProgressBar into its fields and later clears them. The
 * constructor looks up each view under source by id and stores it in the target's field. unbind
 * then nulls those same fields and this binding's own target reference, so each binding can be
 * unbound only once.
 */
package lorriren.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class OptimizerProgressBar_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private OptimizerProgressBar target;

    /**
     * Each findRequired call fails when the id is missing, and the AsType variants also fail when
     * the view has another type; the quoted string names the field in that failure.
     */
    public OptimizerProgressBar_ViewBinding(OptimizerProgressBar target, View source) {
        this.target = target;
        target.baseImage = Utils.findRequiredViewAsType(source, R.id.base_image, "field 'baseImage'", ImageView.class);
        target.activeImage = Utils.findRequiredViewAsType(source, R.id.active_image, "field 'activeImage'", ImageView.class);
        target.cleanImage = Utils.findRequiredViewAsType(source, R.id.clean_image, "field 'cleanImage'", ImageView.class);
        target.slimDoneImage = Utils.findRequiredViewAsType(source, R.id.slim_done_image, "field 'slimDoneImage'", ImageView.class);
        // slimNumberLayout is fetched as a plain View, so no type check happens for it.
        target.slimNumberLayout = Utils.findRequiredView(source, R.id.slim_number_ly, "field 'slimNumberLayout'");
        target.numberTextView = Utils.findRequiredViewAsType(source, R.id.number_text, "field 'numberTextView'", TextView.class);
        target.slimNumberView = Utils.findRequiredViewAsType(source, R.id.slim_number, "field 'slimNumberView'", TextView.class);
        target.slimNumberUnitView = Utils.findRequiredViewAsType(source, R.id.slim_number_unit, "field 'slimNumberUnitView'", TextView.class);
        target.centerTextTv = Utils.findRequiredViewAsType(source, R.id.center_text, "field 'centerTextTv'", TextView.class);
    }

    @Override
    public void unbind() {
        // When PatchProxy.isSupport reports a redirect for this method, accessDispatch handles the
        // call and the clearing below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16008, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16008, new Class[0], Void.TYPE);
            return;
        }
        OptimizerProgressBar target = this.target;
        // A second unbind finds target already null and throws instead of clearing fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is dropped before the fields are cleared, so a repeated call always stops
        // at the check above.
        this.target = null;
        target.baseImage = null;
        target.activeImage = null;
        target.cleanImage = null;
        target.slimDoneImage = null;
        target.slimNumberLayout = null;
        target.numberTextView = null;
        target.slimNumberView = null;
        target.slimNumberUnitView = null;
        target.centerTextTv = null;
    }
}
