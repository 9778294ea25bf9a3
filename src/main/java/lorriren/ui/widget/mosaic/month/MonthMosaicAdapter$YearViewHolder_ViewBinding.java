/*
 * Binds a year row's holder to its one text view on construction and clears that field on unbind;
 * a second unbind throws because target is already null.
 */
package lorriren.ui.widget.mosaic.month;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class MonthMosaicAdapter$YearViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private MonthMosaicAdapter.YearViewHolder target;

    public MonthMosaicAdapter$YearViewHolder_ViewBinding(MonthMosaicAdapter.YearViewHolder target, View source) {
        this.target = target;

        target.year = Utils.findRequiredViewAsType(source, R.id.text, "field 'year'", TextView.class);
    }

    public void unbind() {
        // When PatchProxy reports support for this call, the call is dispatched there and the
        // clearing below is skipped, so target and its field stay set.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 16459, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 16459, new Class[0], Void.TYPE);
            return;
        }
        MonthMosaicAdapter.YearViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is nulled before the field is cleared, so any later unbind reaches the check
            // above and throws.
            this.target = null;

            target.year = null;
        }
    }
}
