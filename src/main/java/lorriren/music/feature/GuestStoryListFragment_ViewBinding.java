/*
 * Binds the fragment's RecyclerView field to the R.id.list view through ButterKnife, and unbind
 * clears that field again. Unbinding a second time throws an IllegalStateException.
 */
package lorriren.music.feature;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.music.R;

public class GuestStoryListFragment_ViewBinding implements Unbinder {
  private GuestStoryListFragment target;

  public GuestStoryListFragment_ViewBinding(GuestStoryListFragment target, View source) {
    this.target = target;

    // The lookup is required and typed, so a layout without an R.id.list RecyclerView fails right
    // when the fragment binds.
    target.storyList = Utils.findRequiredViewAsType(source, R.id.list, "field 'storyList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GuestStoryListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.storyList = null;
  }
}
