/*
 * Binds the holder of an invite or remove tile to its avatar and label views, and unbind clears
 * both again.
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

public class StreamSettingScreen$ItemAdapter$MarkViewHolder_ViewBinding implements Unbinder {
  private StreamSettingScreen.ItemAdapter.MarkViewHolder target;
  public static ChangeQuickRedirect changeQuickRedirect;

  public StreamSettingScreen$ItemAdapter$MarkViewHolder_ViewBinding(StreamSettingScreen.ItemAdapter.MarkViewHolder target,
						View source) {

    this.target = target;
    // Required lookups fail at once, naming the quoted field, if the item layout has no matching
    // view of this type.
    target.avator = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avator'", RoundedImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);

  }

  @Override
  public void unbind() {
    // Same Robust patch hook as the avatar binding; a loaded patch replaces this body.
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9930, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9930, new Class[0], void.class);
      return;
    }
    StreamSettingScreen.ItemAdapter.MarkViewHolder target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.avator = null;
    target.name = null;
  }
}
