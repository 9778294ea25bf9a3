/*
 * Connects a StreamViewHolder's title and image fields to the views with ids name and image, and
 * clears them on unbind. unbind may run only once: it nulls the stored target, and a second call
 * throws IllegalStateException.
 */
package lorriren.ui.feature.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class AppGridAdapter$StreamViewHolder_ViewBinding implements Unbinder {
  private AppGridAdapter.StreamViewHolder target;

  public AppGridAdapter$StreamViewHolder_ViewBinding(AppGridAdapter.StreamViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.name, "field 'title'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    // When redirectPatch holds a redirect that supports this method, the call goes there and the
    // clearing below is skipped.
    if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, 14805, new Class[0], Void.TYPE)){ PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, 14805, new Class[0], Void.TYPE); return;}
    AppGridAdapter.StreamViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.title = null;
    target.image = null;
  }

  public static ChangeQuickRedirect redirectPatch;
}
