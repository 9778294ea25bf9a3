/*
 * Spaces grid cells evenly. Under a GridLayoutManager it widens the gap until the usable width
 * divides evenly among the columns, then splits that gap between each cell's left and right
 * offsets according to its column. Under any other layout manager it adds fixed right and bottom
 * gaps, and onDraw draws nothing.
 */
package app.asset.query;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public int spacing;
    public int spacingCurrent;

    public Paint dividerPaint;

    public GridSpacingDecoration(int spacing) {
        this.dividerPaint = new Paint();
        this.spacing = spacing;
        this.spacingCurrent = spacing;
    }

    public GridSpacingDecoration(int spacing, int spacingCurrent) {
        this.dividerPaint = new Paint();
        this.spacing = spacing;
        this.spacingCurrent = spacingCurrent;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent,
                               RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) layoutManager;
            int spanCount = manager.getSpanCount();
            int spanSize = manager.getSpanSizeLookup().getSpanSize(manager.getPosition(view));
            // Number of columns this item's span allows; a full-width item (spanSize equal to
            // spanCount) gives 1, and the loop below then exits at once.
            int defaultSpan = spanCount / spanSize;
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            int spacingFit = this.spacingCurrent;
            // Grow the spacing until the remaining width divides evenly among the columns.
            while ((width - (defaultSpan - 1) * spacingFit) % defaultSpan != 0) {
                // Each step changes the remainder by defaultSpan - 1, which is coprime to
                // defaultSpan, so the loop ends within defaultSpan steps.
                spacingFit++;
            }
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            int spanIndex = params.getSpanIndex() / spanSize;
            // Example: width 1000, 3 columns and spacing 10 grows to 11 (1000 - 22 = 978, and 978
            // % 3 == 0); columns 0, 1 and 2 get left/right offsets 0/11, 3/7 and 7/3, each with
            // bottom offset 11.
            outRect.set(spanIndex * spacingFit / defaultSpan, 0, spacingFit * (defaultSpan - spanIndex) / defaultSpan, spacingFit);
        } else {
            outRect.set(0, 0, this.spacingCurrent, this.spacing);
        }

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

    }
}
