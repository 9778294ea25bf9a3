/*
 * Binds the avatar and name views of a PickFaceTargetAdapter last-item row into that holder and
 * releases them on unbind.
 */
package lorriren.ui.feature.face;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.CircleAvatarView;

public class PickFaceTargetAdapter$LastItemViewHolder_ViewBinding implements Unbinder {

    public static ChangeQuickRedirect changeQuickRedirect;
    private PickFaceTargetAdapter.LastItemViewHolder target;

    /**
     * Takes the holder and its row view. The avatar must be a CircleAvatarView and the name a
     * TextView, or the lookup throws.
     */
    public PickFaceTargetAdapter$LastItemViewHolder_ViewBinding(PickFaceTargetAdapter.LastItemViewHolder target, View source) {
        this.target = target;

        target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarView'", CircleAvatarView.class);
        target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
    }

    @Override
    public void unbind() {

        // When a Robust patch is loaded for this method, it runs instead and the body below is
        // skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11860, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11860, new Class[0], Void.TYPE);
            return;
        }

        PickFaceTargetAdapter.LastItemViewHolder target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avatarView = null;
        target.nameView = null;
    }
}
