/*
 * Binds the avatar and name views of a person row in PickFaceTargetAdapter into its holder. unbind
 * clears both references, so the holder no longer keeps the row's views.
 */
package lorriren.ui.feature.face;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class PickFaceTargetAdapter$PeopleItemViewHolder_ViewBinding implements Unbinder {

    public static ChangeQuickRedirect changeQuickRedirect;
    private PickFaceTargetAdapter.PeopleItemViewHolder target;

    public PickFaceTargetAdapter$PeopleItemViewHolder_ViewBinding(PickFaceTargetAdapter.PeopleItemViewHolder target, View source) {
        this.target = target;

        // Both ids are required; a row layout without avatar or name, or with views of other
        // types, makes construction throw.
        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    }

    @Override
    public void unbind() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11861, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11861, new Class[0], Void.TYPE);
            return;
        }

        PickFaceTargetAdapter.PeopleItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // This is nulled before the fields are cleared, so a repeated unbind fails at the check
        // above.
        this.target = null;

        target.avatar = null;
        target.name = null;
    }
}
