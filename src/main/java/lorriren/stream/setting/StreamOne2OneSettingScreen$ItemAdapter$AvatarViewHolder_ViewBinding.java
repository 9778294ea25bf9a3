/*
 * Binds an AvatarViewHolder to one inflated member cell: the constructor looks up the avatar,
 * name, delete icon and delete hint views by id in the source view and stores them in the holder's
 * fields, and unbind clears those fields again. ButterKnife.bind in the holder's constructor
 * creates this object, so a cell layout missing any of these ids fails when the cell is bound
 * rather than later.
 */
package lorriren.stream.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.stream.R;

public class StreamOne2OneSettingScreen$ItemAdapter$AvatarViewHolder_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect patchRedirect;

  private StreamOne2OneSettingScreen.ItemAdapter.AvatarViewHolder target;

  public StreamOne2OneSettingScreen$ItemAdapter$AvatarViewHolder_ViewBinding(StreamOne2OneSettingScreen.ItemAdapter.AvatarViewHolder target, View source) {
    this.target = target;

    target.avator = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avator'", RoundedImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", ImageView.class);
    target.hint = Utils.findRequiredView(source, R.id.delete_hint, "field 'hint'");
  }

  @Override
  public void unbind() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 9783, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 9783, new Class[0], Void.TYPE);
    } else {
      StreamOne2OneSettingScreen.ItemAdapter.AvatarViewHolder target = this.target;
      // Unbinding twice throws, since the target reference is dropped on the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.avator = null;
      target.name = null;
      target.delete = null;
      target.hint = null;
    }
  }
}
