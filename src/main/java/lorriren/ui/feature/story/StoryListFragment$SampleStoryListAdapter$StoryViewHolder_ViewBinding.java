/*
 * Connects the sample list's StoryViewHolder to the cover, title and info views found in the
 * source item view, and clears those references again on unbind. Each lookup through
 * Utils.findRequiredViewAsType fails at once if the id is missing or the view has another type.
 */
package lorriren.ui.feature.story;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

import lorriren.R;

public class StoryListFragment$SampleStoryListAdapter$StoryViewHolder_ViewBinding<T extends StoryListFragment.SampleStoryListAdapter.StoryViewHolder> implements Unbinder {
  protected T target;

  public StoryListFragment$SampleStoryListAdapter$StoryViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", RoundedImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbind works only once per binding: the first call sets target to null at the end, so a
    // second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cover = null;
    target.title = null;
    target.info = null;

    this.target = null;
  }
}
