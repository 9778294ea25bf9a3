/*
 * Extends the shared flexible-actions binding with the cover container view, which the holder then
 * hands to its cover binder.
 */
package lorriren.ui.feature.feed;

import android.view.View;

import butterknife.internal.Utils;

import lorriren.R;

public final class FeedAdapter$StyleFlexibleActionsViewHolder_ViewBinding extends FeedAdapter$AbsFlexibleActionsViewHolder_ViewBinding<FeedAdapter.StyleFlexibleActionsViewHolder> {
  public FeedAdapter$StyleFlexibleActionsViewHolder_ViewBinding(FeedAdapter.StyleFlexibleActionsViewHolder target, View source) {
    super(target, source);

    target.coverContainer = Utils.findRequiredView(source, R.id.cover_container, "field 'coverContainer'");
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind() nulls this.target, so the extra field can still be
    // cleared afterwards.
    FeedAdapter.StyleFlexibleActionsViewHolder target = this.target;
    super.unbind();

    target.coverContainer = null;
  }
}
