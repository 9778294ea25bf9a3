/*
 * Binds the icon and name views of a standard tag row into a TagViewHolder and releases them
 * again. Each view is found by id in the source and stored in the holder's field, and construction
 * fails if a view is absent or of another type. unbind drops the target reference before nulling
 * both fields, so it works once and throws if called again.
 */
package lorriren.ui.feature.preview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class MediaRelatedTagAdapter$TagViewHolder_ViewBinding implements Unbinder {
  private MediaRelatedTagAdapter.TagViewHolder target;

  public MediaRelatedTagAdapter$TagViewHolder_ViewBinding(MediaRelatedTagAdapter.TagViewHolder target,
      View source) {
    this.target = target;

    target.tagImg = Utils.findRequiredViewAsType(source, R.id.tag_img, "field 'tagImg'", ImageView.class);
    target.tagName = Utils.findRequiredViewAsType(source, R.id.tag_name, "field 'tagName'", TextView.class);
  }

  @Override
  public void unbind() {
  if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13527, new Class[0], Void.TYPE))
  {
    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13527, new Class[0], Void.TYPE);
    return;
  }
    MediaRelatedTagAdapter.TagViewHolder target = this.target;
    // A null target here means unbind has already run on this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagImg = null;
    target.tagName = null;
  }
  public static ChangeQuickRedirect patchRedirect;
}
