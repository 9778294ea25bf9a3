/*
 * Connects a NewStreamScreen's view fields to views in a source view by resource id, and clears
 * them again on unbind.
 */
package lorriren.ui.feature.stream;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.RecyclerViewFastScroller;
import lorriren.ui.widget.TagBar;

public class NewStreamScreen_ViewBinding<T extends NewStreamScreen> implements Unbinder {
  protected T target;

  public NewStreamScreen_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView throws when the id is absent. The quoted field name only appears in that
    // error message. The typed variant also checks the view's class.
    target.addMediaLayout = Utils.findRequiredView(source, R.id.add_media_layout, "field 'addMediaLayout'");
    target.mediaToolbar = Utils.findRequiredViewAsType(source, R.id.add_media_toolbar, "field 'mediaToolbar'", ExToolbar.class);
    target.mediaMosaicView = Utils.findRequiredViewAsType(source, R.id.media_mosaic_view, "field 'mediaMosaicView'", MosaicView.class);
    target.mediaFastScroller = Utils.findRequiredViewAsType(source, R.id.media_fast_scroller, "field 'mediaFastScroller'", RecyclerViewFastScroller.class);
    target.addFriendLayout = Utils.findRequiredView(source, R.id.add_friend_layout, "field 'addFriendLayout'");
    target.friendListView = Utils.findRequiredViewAsType(source, R.id.friend_list, "field 'friendListView'", RecyclerView.class);
    target.addFriendToolbar = Utils.findRequiredViewAsType(source, R.id.add_friend_toolbar, "field 'addFriendToolbar'", ExToolbar.class);
    target.tagBar = Utils.findRequiredViewAsType(source, R.id.tag_bar, "field 'tagBar'", TagBar.class);
  }

  /**
   * unbind works only once: it nulls every bound field and then the target. A second call throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.addMediaLayout = null;
    target.mediaToolbar = null;
    target.mediaMosaicView = null;
    target.mediaFastScroller = null;
    target.addFriendLayout = null;
    target.friendListView = null;
    target.addFriendToolbar = null;
    target.tagBar = null;

    this.target = null;
  }
}
