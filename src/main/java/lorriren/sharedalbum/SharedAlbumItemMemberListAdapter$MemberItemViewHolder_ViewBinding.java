/*
 * Binds the member avatar holder's two views, the circular avatar and the badge image, from the
 * inflated item view, and later clears them, following ButterKnife's Unbinder contract. Each
 * lookup goes through Utils.findRequiredViewAsType, which fails if its id is missing or the view
 * has the wrong type. unbind drops the holder reference and both fields.
 */
package lorriren.sharedalbum;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.sharedalbum.SharedAlbumItemMemberListAdapter.MemberItemViewHolder;
import lorriren.ui.widget.CircleAvatarView;

public class SharedAlbumItemMemberListAdapter$MemberItemViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private MemberItemViewHolder target;

    public SharedAlbumItemMemberListAdapter$MemberItemViewHolder_ViewBinding(MemberItemViewHolder target, View source) {
        this.target = target;
        target.cavMemberHead = Utils.findRequiredViewAsType(source, R.id.cav_member_head, "field 'cavMemberHead'", CircleAvatarView.class);
        target.vipMemberBadge = Utils.findRequiredViewAsType(source, R.id.vip_member_badge, "field 'vipMemberBadge'", ImageView.class);
    }

    @Override
    public void unbind() {

        // If a patch redirect claims this method, the call goes to it and the clearing below is
        // skipped.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8140, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8140, new Class[0], Void.TYPE);
            return;
        }
        // A second unbind finds target null and throws, so each binding can be cleared only once.
        MemberItemViewHolder target = this.target;
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.cavMemberHead = null;
        target.vipMemberBadge = null;
    }
}
