/*
 * Finds the one image view of an ImageViewHolder under the source view and stores it in the
 * holder's ivImage field. unbind clears both that field and the stored target, so it can succeed
 * only once per binding.
 */
package lorriren.sharedalbum.setting;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.sharedalbum.R;

public final class MemberSettingListAdapter$ImageViewHolder_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect patchRedirect;
  private MemberSettingListAdapter.ImageViewHolder target;

  public MemberSettingListAdapter$ImageViewHolder_ViewBinding(MemberSettingListAdapter.ImageViewHolder target,
      View source) {
      this.target = target;

    // This is a required lookup, so R.id.iv_image must exist under source as an ImageView.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    // If PatchProxy reports support, the call is forwarded and ivImage stays set.
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8866, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8866, new Class[0], void.class);
    } else {
      MemberSettingListAdapter.ImageViewHolder target = this.target;
      // The target is null only after an earlier unbind, so a repeated call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      this.target = null;

      target.ivImage = null;
    }
  }
}
