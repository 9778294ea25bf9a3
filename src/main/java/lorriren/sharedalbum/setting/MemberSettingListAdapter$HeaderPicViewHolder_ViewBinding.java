/*
 * Connects a HeaderPicViewHolder to the avatar, name and badge views of its row layout, and later
 * detaches it from them. The constructor finds each view by id under source and stores it in the
 * holder's matching field. Once unbind has run, the holder no longer holds those views.
 */
package lorriren.sharedalbum.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.sharedalbum.R;
import lorriren.ui.widget.CircleAvatarView;

public final class MemberSettingListAdapter$HeaderPicViewHolder_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect patchRedirect;
  /**
   * The holder being bound. It is non-null from construction until the first unbind, and null
   * afterwards.
   */
  private MemberSettingListAdapter.HeaderPicViewHolder target;

  public MemberSettingListAdapter$HeaderPicViewHolder_ViewBinding(MemberSettingListAdapter.HeaderPicViewHolder target,
      View source) {
      this.target = target;

    // These are required lookups, so each id must be present under source, and each view must be
    // of the named class.
    target.cavMemberHead = Utils.findRequiredViewAsType(source, R.id.cav_member_head, "field 'cavMemberHead'", CircleAvatarView.class);
    target.tvMemberName = Utils.findRequiredViewAsType(source, R.id.tv_member_name, "field 'tvMemberName'", TextView.class);
    target.vipMemberBadge = Utils.findRequiredViewAsType(source, R.id.vip_member_badge, "field 'vipMemberBadge'", ImageView.class);
  }

  @Override
  public void unbind() {
    // When PatchProxy reports support for this method, the call goes to accessDispatch instead,
    // and none of the fields below are cleared.
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8862, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8862, new Class[0], void.class);
    } else {
      MemberSettingListAdapter.HeaderPicViewHolder target = this.target;
      // A null target means unbind has already run once, so a second call fails here rather than
      // passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // The target reference is cleared before the views. This makes any later call take the
      // exception path above.
      this.target = null;

      target.cavMemberHead = null;
      target.tvMemberName = null;
      target.vipMemberBadge = null;
    }
  }
}
