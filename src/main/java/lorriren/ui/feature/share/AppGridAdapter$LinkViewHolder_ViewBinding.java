/*
 * Connects a LinkViewHolder's title, image and tag fields to the views with ids name, image and
 * top_tag, and clears them on unbind. A second unbind throws, because the first one nulls the
 * stored target.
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

public class AppGridAdapter$LinkViewHolder_ViewBinding implements Unbinder {
  private AppGridAdapter.LinkViewHolder target;

  public AppGridAdapter$LinkViewHolder_ViewBinding(AppGridAdapter.LinkViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.name, "field 'title'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    // tag is looked up as a plain View, so any view type under top_tag is accepted without a cast
    // check.
    target.tag = Utils.findRequiredView(source, R.id.top_tag, "field 'tag'");
  }

  @Override
  public void unbind() {
    // A supporting redirect in redirectPatch takes the call and the fields are left as they are.
    if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, 14803, new Class[0], Void.TYPE)){ PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, 14803, new Class[0], Void.TYPE); return;}
    AppGridAdapter.LinkViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.title = null;
    target.image = null;
    target.tag = null;
  }

  public static ChangeQuickRedirect redirectPatch;
}
