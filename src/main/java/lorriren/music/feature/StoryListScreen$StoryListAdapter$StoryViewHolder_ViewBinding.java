/*
 * Wires the item view of one story row into a StoryViewHolder and releases it again. The
 * constructor looks up the cover, title and info views and stores them in the holder's fields.
 * unbind() nulls those fields and may be called only once per binding.
 */
package lorriren.music.feature;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.music.R;

public class StoryListScreen$StoryListAdapter$StoryViewHolder_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect patchRedirect;
  private StoryListScreen.StoryListAdapter.StoryViewHolder target;

  public StoryListScreen$StoryListAdapter$StoryViewHolder_ViewBinding(StoryListScreen.StoryListAdapter.StoryViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception if the layout has no view with that id or the view is
    // not of the expected type, so a layout change shows up when the row is created.
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", RoundedImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
  }

  @Override
  public void unbind() {
    // When the Robust patch proxy reports a patch for this method, the call goes to the patch and
    // the body below is skipped.
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5353, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5353, new Class[0], Void.TYPE);
      return;
    }
    StoryListScreen.StoryListAdapter.StoryViewHolder target = this.target;
    // Clearing target first makes a second unbind() fail here instead of silently nulling fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover = null;
    target.title = null;
    target.info = null;
  }
}
