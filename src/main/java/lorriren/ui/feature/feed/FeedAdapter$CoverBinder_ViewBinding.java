/*
 * Fills a cover binder's cover image, play button and badge fields from a container view, and
 * clears them again on unbind. playBtn is taken as a plain View, so any view type is accepted for
 * that id.
 */
package lorriren.ui.feature.feed;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public final class FeedAdapter$CoverBinder_ViewBinding implements Unbinder {
  private FeedAdapter.CoverBinder target;

  public FeedAdapter$CoverBinder_ViewBinding(FeedAdapter.CoverBinder target, View source) {
    this.target = target;

    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
    target.playBtn = Utils.findRequiredView(source, R.id.btn_play, "field 'playBtn'");
    target.badge = Utils.findRequiredViewAsType(source, R.id.badge, "field 'badge'", ImageView.class);
  }

  @Override
  public void unbind() {
    FeedAdapter.CoverBinder target = this.target;
    // Calling unbind a second time throws, because target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cover = null;
    target.playBtn = null;
    target.badge = null;

    this.target = null;
  }
}
