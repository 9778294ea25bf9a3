/*
 * Computes offsets for grid cells of view type 8 whose adapter is a FeedAdapter, and leaves every
 * other cell untouched. Horizontal insets depend on the cell's column within its section, so
 * columns restart at each section. Every such cell gets bottomSpacing below it, and only some
 * first-section indices get topSpacing above.
 */
package app.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.space.ui.FeedAdapter;
import app.space.ui.FeedItem;

public final class GridSpacingItemDecoration2 extends RecyclerView.ItemDecoration {
    public int bottomSpacing;
    public int topSpacing;
    public int sideSpacing;

    public GridSpacingItemDecoration2(int topSpacing, int bottomSpacing, int sideSpacing, int ignored) {
        this.bottomSpacing = bottomSpacing;
        this.topSpacing = topSpacing;
        this.sideSpacing = sideSpacing;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
        RecyclerView.Adapter adapter = parent.getAdapter();
        int itemViewType = gridLayoutManager.getItemViewType(view);
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position gets a negative value here, so it is skipped and rect
        // keeps whatever it holds.
        if (position < 0) {
            return;
        }
        if (itemViewType == 8 && adapter instanceof FeedAdapter) {
            // The grid's span count divided by this cell's span size; e.g. 6 / 2 = 3 columns.
            int spanCount = gridLayoutManager.getSpanCount() / gridLayoutManager.getSpanSizeLookup().getSpanSize(position);
            FeedItem item = ((FeedAdapter) adapter).getItem(position);
            if (item == null) {
                return;
            }
            int indexInSection = item.getIndexInSection();
            int column = indexInSection % spanCount;
            int side = this.sideSpacing;
            // With side 30 and 3 columns, column 0 gets left 0 and right 20, column 1 gets 10 and
            // 10, and column 2 gets 20 and 0; each gap between columns adds up to 30 and the outer
            // edges get 0.
            rect.left = (column * side) / spanCount;
            rect.right = side - (((column + 1) * side) / spanCount);
            rect.bottom = this.bottomSpacing;
            // Only the first row of a section gets top spacing.
            if (spanCount == 1 || ((indexInSection < 2 && spanCount == 2) || (spanCount == 3 && indexInSection < 3))) {
                rect.top = this.topSpacing;
            } else {
                rect.top = 0;
            }
        }
    }
}
