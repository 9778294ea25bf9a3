/*
 * Connects a PeopleAddAdapter.PeopleViewHolder to the four views of its row layout and later
 * detaches them. The constructor fills the holder's name, avatar, checkBox and avatarSelected
 * fields from the row view. unbind() clears those fields and may run only once per binding.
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
import lorriren.ui.widget.CircleAvatarView;

public class PeopleAddAdapter$PeopleViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeRedirect;
    private PeopleAddAdapter.PeopleViewHolder target;

    /**
     * Each lookup throws if the id is absent from source or the view has another type, so a layout
     * without one of these views fails here rather than at first use.
     */
    public PeopleAddAdapter$PeopleViewHolder_ViewBinding(PeopleAddAdapter.PeopleViewHolder target, View source) {
        this.target = target;
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", CircleAvatarView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", ImageView.class);
        target.avatarSelected = Utils.findRequiredViewAsType(source, R.id.avatar_selected, "field 'avatarSelected'", ImageView.class);
    }

    @Override
    public void unbind() {
        // If PatchProxy supplies a replacement for this method, the call goes through it and the
        // body below is skipped; the same guard opens most methods in these files.
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 11578, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 11578, new Class[0], Void.TYPE);
            return;
        }
        PeopleAddAdapter.PeopleViewHolder target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.name = null;
        target.avatar = null;
        target.checkBox = null;
        target.avatarSelected = null;
    }
}
