/*
 * Fills a story row holder's cover image, title, info text and share view from the row layout by
 * id. Each lookup throws if its view is missing. unbind nulls those four fields and throws if it
 * is called twice, since it clears target.
 */
package lorriren.ui.feature.story;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

import lorriren.R;

public class GuestStoryListFragment$StoryListAdapter$StoryViewHolder_ViewBinding<T extends GuestStoryListFragment.StoryListAdapter.StoryViewHolder>
    implements Unbinder {
      protected T target;

  public GuestStoryListFragment$StoryListAdapter$StoryViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", RoundedImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
    // Bound as a plain View, because the holder only changes its visibility.
    target.shareBtn = Utils.findRequiredView(source, R.id.share, "field 'shareBtn'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cover = null;
    target.title = null;
    target.info = null;
    target.shareBtn = null;

    this.target = null;
  }
}
