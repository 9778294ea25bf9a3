/*
 * Wires a ShareAdapter.StreamViewHolder's title, image and dividingLine fields to the name,
 * stream_img and line views found under source, and clears them on unbind. The constructor fails
 * if a view is missing or, for title and image, has the wrong type. Clearing target before the
 * fields makes unbind work only once.
 */
package lorriren.ui.feature.share;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.feature.stream.GroupHeaderView;

public class ShareAdapter$StreamViewHolder_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;

  private ShareAdapter.StreamViewHolder target;

  public ShareAdapter$StreamViewHolder_ViewBinding(ShareAdapter.StreamViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.name, "field 'title'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.stream_img, "field 'image'", GroupHeaderView.class);
    // dividingLine is looked up as a plain View, so it is not type-checked.
    target.dividingLine = Utils.findRequiredView(source, R.id.line, "field 'dividingLine'");
  }

  @Override
  public void unbind() {
    // If PatchProxy reports a replacement for this method through changeQuickRedirect, that
    // replacement runs and the local body is skipped.
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14895, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14895, new Class[0], Void.TYPE);
      return;
    }
    ShareAdapter.StreamViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.image = null;
    target.dividingLine = null;
  }
}
