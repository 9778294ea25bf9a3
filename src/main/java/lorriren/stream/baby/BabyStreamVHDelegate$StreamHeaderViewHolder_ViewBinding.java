/*
 * Connects the four header view fields of StreamHeaderViewHolder to their views by resource id
 * when the holder is bound, and clears them on unbind, after which this binding cannot be used
 * again.
 */
package lorriren.stream.baby;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.stream.R;

public final class BabyStreamVHDelegate$StreamHeaderViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private BabyStreamVHDelegate.StreamHeaderViewHolder target;

    public BabyStreamVHDelegate$StreamHeaderViewHolder_ViewBinding(BabyStreamVHDelegate.StreamHeaderViewHolder target, View source) {
        this.target = target;
        // localStateLayout and babyAgeLayout are kept as plain View and the two text fields are
        // cast to TextView; a missing id throws IllegalStateException naming the field.
        target.localStateLayout = Utils.findRequiredView(source, R.id.local_state_layout, "field 'localStateLayout'");
        target.localStateTextView = Utils.findRequiredViewAsType(source, R.id.state_content, "field 'localStateTextView'", TextView.class);
        target.babyAgeLayout = Utils.findRequiredView(source, R.id.baby_age_layout, "field 'babyAgeLayout'");
        target.babyAgeView = Utils.findRequiredViewAsType(source, R.id.baby_age, "field 'babyAgeView'", TextView.class);
    }

    @Override
    public void unbind() {
        // A replacement reported by PatchProxy takes over the call; otherwise a second unbind
        // throws because target is already null.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 9710, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 9710, new Class[0], Void.TYPE);
        } else if (this.target != null) {
            BabyStreamVHDelegate.StreamHeaderViewHolder target = this.target;
            this.target = null;
            target.localStateLayout = null;
            target.localStateTextView = null;
            target.babyAgeLayout = null;
            target.babyAgeView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
