/*
 * Gives each cell of view type 2 a top offset of topSpacing, except the item at adapter position
 * 0, which gets none. Other view types keep their rect untouched, and onDraw paints nothing.
 */
package app.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class TopSpacingDecoration extends RecyclerView.ItemDecoration {
    public int topSpacing;

    public TopSpacingDecoration(int topSpacing, int ignored) {
        this.topSpacing = topSpacing;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemViewType = ((GridLayoutManager) parent.getLayoutManager()).getItemViewType(view);
        int position = parent.getChildAdapterPosition(view);
        if (itemViewType == 2) {
            // Position 0 is the first item of the whole adapter, so only that one item is kept
            // flush to the top.
            if (position != 0) {
                rect.set(0, this.topSpacing, 0, 0);
            } else {
                rect.set(0, 0, 0, 0);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
    }
}
