/*
 * Connects the view fields of VerifyInputViewTemp to the views with matching ids under a source
 * view, and clears them again on unbind.
 */
package lorriren.ui.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class VerifyInputViewTemp_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private VerifyInputViewTemp target;

    /**
     * Looks up each id under source and assigns the result straight into the target's fields. The
     * "Required" lookups fail when an id is absent, and the AsType variants also check the view
     * type, so all nine fields are non-null once this returns.
     */
    public VerifyInputViewTemp_ViewBinding(VerifyInputViewTemp target, View source) {
        this.target = target;

        target.verifyShow1 = Utils.findRequiredViewAsType(source, R.id.verify_show_text_temp1, "field 'verifyShow1'", TextView.class);
        target.verifyShow2 = Utils.findRequiredViewAsType(source, R.id.verify_show_text_temp2, "field 'verifyShow2'", TextView.class);
        target.verifyShow3 = Utils.findRequiredViewAsType(source, R.id.verify_show_text_temp3, "field 'verifyShow3'", TextView.class);
        target.verifyShow4 = Utils.findRequiredViewAsType(source, R.id.verify_show_text_temp4, "field 'verifyShow4'", TextView.class);
        target.verifyLine1 = Utils.findRequiredView(source, R.id.verify_show_line_temp1, "field 'verifyLine1'");
        target.verifyLine2 = Utils.findRequiredView(source, R.id.verify_show_line_temp2, "field 'verifyLine2'");
        target.verifyLine3 = Utils.findRequiredView(source, R.id.verify_show_line_temp3, "field 'verifyLine3'");
        target.verifyLine4 = Utils.findRequiredView(source, R.id.verify_show_line_temp4, "field 'verifyLine4'");
        target.editText = Utils.findRequiredViewAsType(source, R.id.verify_edit_text_temp, "field 'editText'", EditText.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16253, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16253, new Class[0], Void.TYPE);
            return;
        }
        VerifyInputViewTemp target = this.target;
        // A second unbind throws, because the first one sets target to null before it clears the
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any code in the target that reads these fields sees null.
        target.verifyShow1 = null;
        target.verifyShow2 = null;
        target.verifyShow3 = null;
        target.verifyShow4 = null;
        target.verifyLine1 = null;
        target.verifyLine2 = null;
        target.verifyLine3 = null;
        target.verifyLine4 = null;
        target.editText = null;
    }
}
