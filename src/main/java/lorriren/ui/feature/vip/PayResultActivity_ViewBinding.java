/*
 * Assigns the four views named by PayResultActivity's @BindView fields from the inflated root and
 * clears them in unbind. unbind also drops the target, so it can run only once.
 */
package lorriren.ui.feature.vip;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class PayResultActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect redirect;
    private PayResultActivity target;

    /**
     * Each lookup throws if the id is missing from the tree or the view is not of the requested
     * type, so changes to these ids in the layout show up when the binding is created.
     */
    public PayResultActivity_ViewBinding(PayResultActivity payResultActivity, View view) {
        this.target = payResultActivity;
        payResultActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        payResultActivity.priceView = Utils.findRequiredViewAsType(view, R.id.price, "field 'priceView'", TextView.class);
        payResultActivity.tipView = Utils.findRequiredViewAsType(view, R.id.tip, "field 'tipView'", TextView.class);
        payResultActivity.actionButton = Utils.findRequiredViewAsType(view, R.id.action_btn, "field 'actionButton'", Button.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 15394, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 15394, new Class[0], Void.TYPE);
            return;
        }
        PayResultActivity payResultActivity = this.target;
        // A second unbind finds target null and throws instead of silently returning.
        if (payResultActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so any later call hits the check above.
        this.target = null;
        payResultActivity.toolbar = null;
        payResultActivity.priceView = null;
        payResultActivity.tipView = null;
        payResultActivity.actionButton = null;
    }
}
