/*
 * Binds the member-count item holder's text view from the inflated item view and later clears it,
 * following ButterKnife's Unbinder contract. The constructor looks up R.id.tv_member_count in
 * source and stores it in the holder's field, failing inside Utils.findRequiredViewAsType if the
 * view is missing or not a TextView; unbind drops the holder reference and that field.
 */
package lorriren.sharedalbum;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.sharedalbum.SharedAlbumItemMemberListAdapter.MemberCountItemViewHolder;

public class SharedAlbumItemMemberListAdapter$MemberCountItemViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private MemberCountItemViewHolder target;

    public SharedAlbumItemMemberListAdapter$MemberCountItemViewHolder_ViewBinding(MemberCountItemViewHolder target, View source) {
        this.target = target;
        target.tvMemberCount = Utils.findRequiredViewAsType(source, R.id.tv_member_count, "field 'tvMemberCount'", TextView.class);
    }

    @Override
    public void unbind() {

        // If a patch redirect claims this method, the call goes to it and the clearing below is
        // skipped.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8135, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8135, new Class[0], Void.TYPE);
            return;
        }
        // A second unbind finds target null and throws, so each binding can be cleared only once.
        MemberCountItemViewHolder target = this.target;
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvMemberCount = null;
    }
}
