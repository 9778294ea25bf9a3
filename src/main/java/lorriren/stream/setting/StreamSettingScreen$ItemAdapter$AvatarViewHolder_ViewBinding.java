/*
 * Binds the views of one inflated member tile to its holder: the constructor looks up the avatar,
 * name, delete icon and delete hint by id and stores them on the holder, and unbind clears those
 * fields and the stored target.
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

public class StreamSettingScreen$ItemAdapter$AvatarViewHolder_ViewBinding implements Unbinder {
  private StreamSettingScreen.ItemAdapter.AvatarViewHolder target;
  public static ChangeQuickRedirect changeQuickRedirect;

  public StreamSettingScreen$ItemAdapter$AvatarViewHolder_ViewBinding(StreamSettingScreen.ItemAdapter.AvatarViewHolder target,
						View source) {

    this.target = target;
    // Each required lookup fails at bind time if the layout lacks the id or holds a view of
    // another type; the quoted field name goes into that error.
    target.avator = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avator'", RoundedImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", ImageView.class);
    target.hint = Utils.findRequiredView(source, R.id.delete_hint, "field 'hint'");

  }

  @Override
  public void unbind() {
    // Robust hot-patch hook: when a patch is loaded into changeQuickRedirect, the call is
    // redirected and this body is skipped.
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9929, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9929, new Class[0], void.class);
      return;
    }
    StreamSettingScreen.ItemAdapter.AvatarViewHolder target = this.target;
    // A second unbind finds target already cleared and throws, so a binding can be released once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.avator = null;
    target.name = null;
    target.delete = null;
    target.hint = null;
  }
}
