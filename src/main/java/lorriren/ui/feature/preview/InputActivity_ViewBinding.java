/*
 * Sets InputActivity's edit field, confirm label and cancel layout from views looked up by id, and
 * nulls them on unbind. A second unbind throws IllegalStateException because the first one drops
 * the target.
 */
package lorriren.ui.feature.preview;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class InputActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private InputActivity target;

    public InputActivity_ViewBinding(InputActivity target, View source) {
        this.target = target;
        // A missing id, or a view of another class, raises an exception that names the quoted
        // field.
        target.inputView = Utils.findRequiredViewAsType(source, R.id.input_view, "field 'inputView'", EditText.class);
        target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'confirmBtn'", TextView.class);
        target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_action, "field 'cancelBtn'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13413, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13413, new Class[0], Void.TYPE);
        } else {
            // The target is cleared before its fields, so a repeated call hits the null check
            // instead of touching the activity again.
            InputActivity target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.target = null;
                target.inputView = null;
                target.confirmBtn = null;
                target.cancelBtn = null;
            }
        }
    }

}
