/*
 * Binds the single section text view of a PickFaceTargetAdapter header row into its holder and
 * clears it on unbind.
 */
package lorriren.ui.feature.face;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class PickFaceTargetAdapter$SectionItemViewHolder_ViewBinding implements Unbinder {

    public static ChangeQuickRedirect changeQuickRedirect;
    private PickFaceTargetAdapter.SectionItemViewHolder target;

    public PickFaceTargetAdapter$SectionItemViewHolder_ViewBinding(PickFaceTargetAdapter.SectionItemViewHolder target, View source) {
        this.target = target;

        // The section id must resolve to a TextView inside source, otherwise binding throws.
        target.section = Utils.findRequiredViewAsType(source, R.id.section, "field 'section'", TextView.class);
    }

    @Override
    public void unbind() {

        // A loaded Robust patch takes over unbind here, and the local clearing is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11862, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11862, new Class[0], Void.TYPE);
            return;
        }

        PickFaceTargetAdapter.SectionItemViewHolder target = this.target;
        // Calling unbind twice throws, since the first call leaves target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.section = null;
    }
}
