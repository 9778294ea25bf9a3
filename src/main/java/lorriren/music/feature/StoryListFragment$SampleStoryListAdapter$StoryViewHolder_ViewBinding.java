/*
 * Connects a story row's views to its holder: the constructor finds the cover, title and info
 * views inside the row and stores them in the holder's fields, and unbind sets them back to null.
 * A binding can be cleared only once, and a second unbind call throws.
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

public class StoryListFragment$SampleStoryListAdapter$StoryViewHolder_ViewBinding implements Unbinder {
  /**
   * Checked first in unbind: when PatchProxy reports support for that method, the call goes
   * through accessDispatch and the normal body is skipped.
   */
  public static ChangeQuickRedirect patchRedirect;

  private StoryListFragment.SampleStoryListAdapter.StoryViewHolder target;

  public StoryListFragment$SampleStoryListAdapter$StoryViewHolder_ViewBinding(final StoryListFragment.SampleStoryListAdapter.StoryViewHolder target, View source) {
    this.target = target;

    // Each lookup needs a view of the given type under source, and the quoted field name goes into
    // the error if it is missing.
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", RoundedImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
  }

  @Override
  public void unbind() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5342, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5342, new Class[0], void.class);
      return;
    }
    StoryListFragment.SampleStoryListAdapter.StoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind reach the exception above.
    this.target = null;

    target.cover = null;
    target.title = null;
    target.info = null;
  }
}
