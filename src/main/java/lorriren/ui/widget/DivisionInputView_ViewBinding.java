/*
 * Fills and clears the two bound fields of a DivisionInputView. The constructor looks up each view
 * by id under source and casts it to the field type. unbind sets both fields to null and drops the
 * target.
 */
package lorriren.ui.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class DivisionInputView_ViewBinding implements Unbinder {
    private DivisionInputView target;

    public DivisionInputView_ViewBinding(DivisionInputView target, View source) {
        this.target = target;

        target.divisionShowLayout =
                Utils.findRequiredViewAsType(source, R.id.division_show_layout, "field 'divisionShowLayout'", LinearLayout.class);
        target.divisionEdit =
                Utils.findRequiredViewAsType(source, R.id.division_edit_text, "field 'divisionEdit'", EditText.class);
    }

    @Override public void unbind() {
        DivisionInputView target = this.target;
        // A second unbind throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.divisionShowLayout = null;
        target.divisionEdit = null;
    }
}
