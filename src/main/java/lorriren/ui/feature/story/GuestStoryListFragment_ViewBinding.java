package lorriren.ui.feature.story;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

/**
 * Binds the story RecyclerView. It is required, so a layout without R.id.list throws at bind time.
 */
public class GuestStoryListFragment_ViewBinding<T extends GuestStoryListFragment> implements Unbinder {
  protected T target;

  public GuestStoryListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.storyList = Utils.findRequiredViewAsType(source, R.id.list, "field 'storyList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() throws, because target is nulled after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.storyList = null;

    this.target = null;
  }
}
