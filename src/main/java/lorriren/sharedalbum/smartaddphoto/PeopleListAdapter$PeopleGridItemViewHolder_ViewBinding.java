/*
 * Attaches and detaches the two views of a grid person cell. The constructor looks up the avatar
 * and name views under the given root and stores them in the holder's fields. unbind sets those
 * fields back to null so the holder no longer references the views. Each required lookup throws if
 * its view is missing or has another type.
 */
package lorriren.sharedalbum.smartaddphoto;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.sharedalbum.R;
import lorriren.ui.widget.CircleAvatarView;

public class PeopleListAdapter$PeopleGridItemViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private PeopleListAdapter.PeopleGridItemViewHolder target;

    public PeopleListAdapter$PeopleGridItemViewHolder_ViewBinding(PeopleListAdapter.PeopleGridItemViewHolder target, View source) {
        this.target = target;
        target.cavAvatar = Utils.findRequiredViewAsType(source, R.id.cav_avatar, "field 'cavAvatar'", CircleAvatarView.class);
        target.tvPeopleName = Utils.findRequiredViewAsType(source, R.id.tv_people_name, "field 'tvPeopleName'", TextView.class);
    }

    @Override
    public void unbind() {
        // A registered patch takes over unbind entirely, and the fields are then left as they are.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8991, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8991, new Class[0], Void.TYPE);
            return;
        }
        PeopleListAdapter.PeopleGridItemViewHolder target = this.target;
        // The first call sets target to null, so any second call ends here. unbind may therefore
        // run at most once per binding object.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.cavAvatar = null;
        target.tvPeopleName = null;
    }
}
