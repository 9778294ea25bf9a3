/*
 * Connects a MemberItemViewHolder to the four views of a member list row: avatar, name, selection
 * checkbox and owner label. The constructor resolves each view by id under source and writes it
 * into the holder. unbind releases all four, and it may run only once, because it clears the
 * stored target first and throws on any later call.
 */
package lorriren.sharedalbum.setting;

import androidx.appcompat.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.sharedalbum.R;
import lorriren.ui.widget.CircleAvatarView;

public final class MemberSettingListAdapter$MemberItemViewHolder_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect patchRedirect;
  /**
   * Set by the constructor and cleared by the first unbind. Its null state is what marks the
   * bindings as released.
   */
  private MemberSettingListAdapter.MemberItemViewHolder target;

  public MemberSettingListAdapter$MemberItemViewHolder_ViewBinding(MemberSettingListAdapter.MemberItemViewHolder target,
      View source) {
      this.target = target;

    // All four lookups are required, so the layout must supply each id with a view of the given
    // class.
    target.cavMemberHead = Utils.findRequiredViewAsType(source, R.id.cav_member_head, "field 'cavMemberHead'", CircleAvatarView.class);
    target.tvMemberName = Utils.findRequiredViewAsType(source, R.id.tv_member_name, "field 'tvMemberName'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", AppCompatCheckBox.class);
    target.owner = Utils.findRequiredViewAsType(source, R.id.owner, "field 'owner'", TextView.class);
  }

  @Override
  public void unbind() {
    // When PatchProxy reports support, the call is forwarded and the local body below does not
    // run.
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8870, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8870, new Class[0], void.class);
    } else {
      MemberSettingListAdapter.MemberItemViewHolder target = this.target;
      // Guards against a second unbind, which would find the target already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Cleared before the fields, so the guard above holds even for a repeated call on this same
      // binding.
      this.target = null;

      target.cavMemberHead = null;
      target.tvMemberName = null;
      target.checkbox = null;
      target.owner = null;
    }
  }
}
