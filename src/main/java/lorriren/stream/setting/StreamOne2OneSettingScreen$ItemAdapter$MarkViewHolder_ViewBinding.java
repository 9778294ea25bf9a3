/*
 * Binds a MarkViewHolder's avatar and name fields from a source view by id and clears them on
 * unbind; unlike the avatar holder binding it has no delete or hint views. Both lookups are
 * required, so a source view lacking either id fails when this object is constructed.
 */
package lorriren.stream.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.stream.R;

public class StreamOne2OneSettingScreen$ItemAdapter$MarkViewHolder_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect patchRedirect;

  private StreamOne2OneSettingScreen.ItemAdapter.MarkViewHolder target;

  public StreamOne2OneSettingScreen$ItemAdapter$MarkViewHolder_ViewBinding(StreamOne2OneSettingScreen.ItemAdapter.MarkViewHolder target, View source) {
    this.target = target;

    target.avator = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avator'", RoundedImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 9784, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 9784, new Class[0], Void.TYPE);
    } else {
      StreamOne2OneSettingScreen.ItemAdapter.MarkViewHolder target = this.target;
      // The target is set to null before its fields are cleared, so a repeated unbind throws
      // instead of clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.avator = null;
      target.name = null;
    }
  }
}
