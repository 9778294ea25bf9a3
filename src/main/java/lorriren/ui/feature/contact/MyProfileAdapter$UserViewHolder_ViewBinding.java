/*
 * Attaches a UserViewHolder to the eight views of the profile header row and later detaches it.
 * The constructor fetches each view from the row by id and assigns it to the holder's fields, and
 * unbind nulls those same fields. The holder is kept in target in between, and unbind clears
 * target first, so a repeat call fails instead of running twice.
 */
package lorriren.ui.feature.contact;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.common.ui.widget.SquareImageView;
import lorriren.ui.widget.AvatarView;

public class MyProfileAdapter$UserViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private MyProfileAdapter.UserViewHolder target;

    public MyProfileAdapter$UserViewHolder_ViewBinding(MyProfileAdapter.UserViewHolder target, View source) {
        this.target = target;

        // The avatar view is found under R.id.avatar but stored in photo, and R.id.name fills
        // screenName. A missing id or a wrong view class makes the lookup throw, naming the field
        // in the message.
        target.photo = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'photo'", AvatarView.class);
        target.vipMemberBadge = Utils.findRequiredViewAsType(source, R.id.vip_member_badge, "field 'vipMemberBadge'", ImageView.class);
        target.screenName = Utils.findRequiredViewAsType(source, R.id.name, "field 'screenName'", TextView.class);
        target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile_info, "field 'mobile'", TextView.class);
        target.image0 = Utils.findRequiredViewAsType(source, R.id.contain_image0, "field 'image0'", SquareImageView.class);
        target.image1 = Utils.findRequiredViewAsType(source, R.id.contain_image1, "field 'image1'", SquareImageView.class);
        target.image2 = Utils.findRequiredViewAsType(source, R.id.contain_image2, "field 'image2'", SquareImageView.class);
        target.faceLayout = Utils.findRequiredViewAsType(source, R.id.face_layout, "field 'faceLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // When PatchProxy reports a replacement for this method, the call is forwarded to it and
        // the fields here are left untouched.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11436, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11436, new Class[0], Void.TYPE);
            return;
        }
        MyProfileAdapter.UserViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.photo = null;
        target.vipMemberBadge = null;
        target.screenName = null;
        target.mobile = null;
        target.image0 = null;
        target.image1 = null;
        target.image2 = null;
        target.faceLayout = null;
    }
}
