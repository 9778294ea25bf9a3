/*
 * Connects the user header holder's fields to the views of its layout by id, and nulls every one
 * of them on unbind. Construction must come first, and unbind may run only once, since it drops
 * its target reference and a later call finds null.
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

public class ProfileAdapter$UserViewHolder_ViewBinding implements Unbinder {
  /**
   * Handed to PatchProxy when unbind starts, as part of its check for a redirected call.
   */
  public static ChangeQuickRedirect redirectTarget;
  private ProfileAdapter.UserViewHolder target;

  public ProfileAdapter$UserViewHolder_ViewBinding(ProfileAdapter.UserViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws with the quoted field
    // name, so the user layout must hold all ten ids.
    target.photo = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'photo'", AvatarView.class);
    target.vipMemberBadge = Utils.findRequiredViewAsType(source, R.id.vip_member_badge, "field 'vipMemberBadge'", ImageView.class);
    target.screenName = Utils.findRequiredViewAsType(source, R.id.name, "field 'screenName'", TextView.class);
    target.nameInfo = Utils.findRequiredViewAsType(source, R.id.name_info, "field 'nameInfo'", TextView.class);
    target.labelBtn = Utils.findRequiredView(source, R.id.set_label, "field 'labelBtn'");
    // The three face slots come from ids contain_image0 to contain_image2; the holder later keeps
    // them in that order in a list indexed like the face URL array.
    target.image0 = Utils.findRequiredViewAsType(source, R.id.contain_image0, "field 'image0'", SquareImageView.class);
    target.image1 = Utils.findRequiredViewAsType(source, R.id.contain_image1, "field 'image1'", SquareImageView.class);
    target.image2 = Utils.findRequiredViewAsType(source, R.id.contain_image2, "field 'image2'", SquareImageView.class);
    target.faceLayout = Utils.findRequiredViewAsType(source, R.id.face_layout, "field 'faceLayout'", LinearLayout.class);
    target.gender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'gender'", ImageView.class);
  }

  @Override
  public void unbind() {
    // If PatchProxy says a replacement exists, it handles the call and the local clearing is
    // skipped.
    if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, 11491, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, 11491, new Class[0], Void.TYPE);
      return;
    }
    ProfileAdapter.UserViewHolder target = this.target;
    // The target is read, checked and nulled before the fields are cleared, so a second unbind
    // throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photo = null;
    target.vipMemberBadge = null;
    target.screenName = null;
    target.nameInfo = null;
    target.labelBtn = null;
    target.image0 = null;
    target.image1 = null;
    target.image2 = null;
    target.faceLayout = null;
    target.gender = null;
  }
}
