/*
 * Fills GenerateNewStreamScreen's view fields with views found by id under a source view, then
 * clears them on unbind. The constructor sets every field and fails if any required view is absent
 * or of the wrong type. unbind may run only once, after which this binding holds no reference to
 * the screen.
 */
package lorriren.stream;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GenerateNewStreamScreen_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private GenerateNewStreamScreen target;

    public GenerateNewStreamScreen_ViewBinding(GenerateNewStreamScreen target, View source) {
        this.target = target;

        // The quoted field description is only used in the error message raised when the view is
        // missing or its class does not match.
        target.nameEdit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'nameEdit'", EditText.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.suggestPartView = Utils.findRequiredView(source, R.id.suggest_part, "field 'suggestPartView'");
        target.suggestListLayout = Utils.findRequiredViewAsType(source, R.id.suggest_name_list, "field 'suggestListLayout'", LinearLayout.class);
        target.nameClearBtn = Utils.findRequiredView(source, R.id.name_edit_clear_btn, "field 'nameClearBtn'");
    }

    @Override
    public void unbind() {
        // When the patch proxy reports support for this method, the call is dispatched to it and
        // none of the clearing below runs.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 9171, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 9171, new Class[0], Void.TYPE);
        } else {
            GenerateNewStreamScreen target = this.target;
            // A second unbind finds target already null and throws, so each binding must be
            // unbound exactly once.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                // The back reference is dropped first, marking the binding as cleared before the
                // screen's fields are nulled.
                this.target = null;
                target.nameEdit = null;
                target.toolbar = null;
                target.suggestPartView = null;
                target.suggestListLayout = null;
                target.nameClearBtn = null;
            }
        }
    }
}
