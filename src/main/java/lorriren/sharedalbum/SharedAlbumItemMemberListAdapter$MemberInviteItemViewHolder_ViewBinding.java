/*
 * Binds the invite item holder's clickable frame from the inflated item view and later clears it,
 * following ButterKnife's Unbinder contract. The constructor looks up R.id.btn_invite in source
 * and stores it in the holder's field, failing inside Utils.findRequiredViewAsType if the view is
 * missing or not a FrameLayout; unbind drops the holder reference and that field.
 */
package lorriren.sharedalbum;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.sharedalbum.SharedAlbumItemMemberListAdapter.MemberInviteItemViewHolder;

public class SharedAlbumItemMemberListAdapter$MemberInviteItemViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private MemberInviteItemViewHolder target;

    public SharedAlbumItemMemberListAdapter$MemberInviteItemViewHolder_ViewBinding(MemberInviteItemViewHolder target, View source) {
        this.target = target;
        target.btnInvite = Utils.findRequiredViewAsType(source, R.id.btn_invite, "field 'btnInvite'", FrameLayout.class);
    }

    @Override
    public void unbind() {

        // If a patch redirect claims this method, the call goes to it and the clearing below is
        // skipped.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8138, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8138, new Class[0], Void.TYPE);
            return;
        }
        // A second unbind finds target null and throws, so each binding can be cleared only once.
        MemberInviteItemViewHolder target = this.target;
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.btnInvite = null;
    }
}
