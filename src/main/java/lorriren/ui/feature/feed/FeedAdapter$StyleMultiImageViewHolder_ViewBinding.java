/*
 * Adds the grid container, typed as SquareGridLayout, to the shared flexible-actions binding so
 * the multi-image holder can fill it with thumbnail cells.
 */
package lorriren.ui.feature.feed;

import android.view.View;

import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.SquareGridLayout;

public final class FeedAdapter$StyleMultiImageViewHolder_ViewBinding extends FeedAdapter$AbsFlexibleActionsViewHolder_ViewBinding<FeedAdapter.StyleMultiImageViewHolder> {
  public FeedAdapter$StyleMultiImageViewHolder_ViewBinding(FeedAdapter.StyleMultiImageViewHolder target,
      View source) {
    super(target, source);

    target.gridLayout = Utils.findRequiredViewAsType(source, R.id.grid_container, "field 'gridLayout'", SquareGridLayout.class);
  }

  @Override
  public void unbind() {
    // Kept in a local first because super.unbind() sets this.target to null.
    FeedAdapter.StyleMultiImageViewHolder target = this.target;
    super.unbind();

    target.gridLayout = null;
  }
}
