/*
 * Connects DivisionInputItem's annotated fields to views inside a source view. The constructor
 * looks up both ids and assigns them to the target. unbind clears them, and it may run only once
 * per binding.
 */
package lorriren.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class DivisionInputItem_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect redirect;
    private DivisionInputItem target;

    public DivisionInputItem_ViewBinding(DivisionInputItem target, View source) {
        this.target = target;
        // Both lookups are required, so a layout missing either id makes ButterKnife throw here
        // instead of leaving a field null.
        target.divisionText = Utils.findRequiredViewAsType(source, R.id.division_show_text, "field 'divisionText'", TextView.class);
        target.divisionLine = Utils.findRequiredView(source, R.id.division_show_line, "field 'divisionLine'");
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 15615, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 15615, new Class[0], Void.TYPE);
            return;
        }
        DivisionInputItem target = this.target;
        // A second unbind finds target already cleared and throws rather than silently doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the target reference first makes any later unbind call fail at the check above.
        this.target = null;
        target.divisionText = null;
        target.divisionLine = null;
    }
}
