/*
 * Links the four views of one story row to the StoryViewHolder fields through ButterKnife and
 * clears them again. The constructor looks up each view by id in the row's root view and casts it
 * where a type is given; unbind drops the holder and the view references. Each binding object can
 * be unbound only once.
 */
package lorriren.music.feature;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

import lorriren.music.R;

public class GuestStoryListFragment$StoryListAdapter$StoryViewHolder_ViewBinding implements Unbinder {
  private GuestStoryListFragment.StoryListAdapter.StoryViewHolder target;

  public GuestStoryListFragment$StoryListAdapter$StoryViewHolder_ViewBinding(
      GuestStoryListFragment.StoryListAdapter.StoryViewHolder target, View source) {
    // The target is kept so that unbind can later null the same holder's fields.
    this.target = target;

    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", RoundedImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
    // shareBtn is found without a type check because the field is declared as a plain View.
    target.shareBtn = Utils.findRequiredView(source, R.id.share, "field 'shareBtn'");
  }

  @Override
  public void unbind() {
    GuestStoryListFragment.StoryListAdapter.StoryViewHolder target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover = null;
    target.title = null;
    target.info = null;
    target.shareBtn = null;
  }
}
