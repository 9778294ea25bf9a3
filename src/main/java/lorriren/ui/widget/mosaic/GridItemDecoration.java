/*
 * Computes item offsets for a fixed-column grid. updateItems rebuilds a map from adapter position
 * to an offset Rect, and getItemOffsets reads that map each time RecyclerView lays out a child.
 * Header positions and any position missing from the map get zero offsets, so updateItems has to
 * run again whenever the item list changes.
 */
package lorriren.ui.widget.mosaic;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GridItemDecoration extends RecyclerView.ItemDecoration {
    public final int header;
    public final int gap;
    public final int colCount;
    public final int colWidth;
    public final int imageWidth;

    public Map<Integer, Rect> decorationMap = new HashMap<>();

    public GridItemDecoration(int header, int gap, int colWidth, int colCount) {
        this.header = header;
        this.gap = gap;
        this.colCount = colCount;
        this.colWidth = colWidth;
        // Width of the visible image in each cell once the gaps are shared out; integer division
        // drops any remainder. Example: colWidth 100, colCount 3 and gap 6 give (300 - 12) / 3 =
        // 96.
        imageWidth = (colWidth * colCount - (colCount - 1) * gap) / colCount;
    }

    private void add(int pos, int i, int total) {
        // A zero total marks a header position, which stores no entry and so falls back to zero
        // offsets.
        if (total == 0) {
            return;
        }

        int row = i / colCount;
        int col = i % colCount;

        int ltx = colWidth * col;
        int rtx = colWidth * (col + 1);
        int ctx = col * (imageWidth + gap);
        int cdx = ctx + imageWidth;

        // The insets move each image to col * (imageWidth + gap) inside its colWidth slot. With
        // the numbers above, columns 0, 1 and 2 get left/right insets of 0/4, 2/2 and 4/0, so each
        // gap between images is 6 wide. Only rows after the first get a top gap.
        decorationMap.put(pos, new Rect(ctx - ltx, row > 0 ? gap : 0, rtx - cdx, 0));
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildPosition(view);
        Rect dec = decorationMap.get(pos);
        if (dec == null) {
            rect.set(0, 0, 0, 0);
        } else {
            rect.set(dec.left, dec.top, dec.right, dec.bottom);
        }
    }

    public void updateItems(List<?> items) {
        decorationMap.clear();
        int pos = 0;
        for (int i = 0; i < header; ++i) {
            add(pos++, 0, 0);
        }
        // Rounds up to a full row, so 7 items in 3 columns yield 9 cells.
        int cnt = (items.size() + colCount - 1) / colCount * colCount;
        int k = 0;
        for (int i = 0; i < cnt; ++i) {
            add(pos++, k++, cnt);
        }
    }
}
