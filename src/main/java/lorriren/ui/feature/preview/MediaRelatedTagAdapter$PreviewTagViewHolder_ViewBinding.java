/*
 * Binds the three views of a preview tag row into a PreviewTagViewHolder and later releases them.
 * The constructor finds each view by id in the given source and stores it straight into the
 * holder's field, so a missing view or one of the wrong type fails at construction. unbind clears
 * its own target reference before nulling the holder's fields, so it works once and throws on any
 * later call.
 */
package lorriren.ui.feature.preview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class MediaRelatedTagAdapter$PreviewTagViewHolder_ViewBinding implements Unbinder {
  private MediaRelatedTagAdapter.PreviewTagViewHolder target;

  public MediaRelatedTagAdapter$PreviewTagViewHolder_ViewBinding(
      MediaRelatedTagAdapter.PreviewTagViewHolder target, View source) {
    this.target = target;

    target.tagImg = Utils.findRequiredViewAsType(source, R.id.tag_img, "field 'tagImg'", ImageView.class);
    target.tagName = Utils.findRequiredViewAsType(source, R.id.tag_name, "field 'tagName'", TextView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
  // When the patch proxy reports support for this call, the call goes to patchRedirect and the
  // release below is skipped.
  if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13524, new Class[0], Void.TYPE))
  {
    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13524, new Class[0], Void.TYPE);
    return;
  }
    MediaRelatedTagAdapter.PreviewTagViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagImg = null;
    target.tagName = null;
    target.rootView = null;
  }
  public static ChangeQuickRedirect patchRedirect;
}
