/*
 * Fills and clears the four view fields of SelectContactAdapter.FriendViewHolder: the name, the
 * info line, the avatar and the checkbox of a friend row. The constructor runs when
 * FriendViewHolder calls ButterKnife.bind, and it looks each view up by id with a class check.
 * unbind nulls the fields once and throws if called again.
 */
package lorriren.stream.share;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.stream.R;
import lorriren.ui.widget.AvatarView;

public class SelectContactAdapter$FriendViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private SelectContactAdapter.FriendViewHolder target;

    public SelectContactAdapter$FriendViewHolder_ViewBinding(SelectContactAdapter.FriendViewHolder target, View source) {
        this.target = target;

        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        // The userInfo field comes from the contact_friend id, so renaming that id in the item
        // layout breaks this lookup.
        target.userInfo = Utils.findRequiredViewAsType(source, R.id.contact_friend, "field 'userInfo'", TextView.class);
        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", AvatarView.class);
        target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    }

    @Override
    public void unbind() {
        // A registered patch takes over the call and the clearing below does not run.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 9947, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 9947, new Class[0], Void.TYPE);
            return;
        }
        SelectContactAdapter.FriendViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.name = null;
        target.userInfo = null;
        target.avatar = null;
        target.checkbox = null;
    }
}
