/*
 * Computes grid offsets for a sectioned mosaic. update walks the sections and fills a map from
 * adapter position to offset Rect, and getItemOffsets reads that map during layout. The cell
 * arithmetic is the same as for a plain grid, but the gap comes from a dimension resource. Each
 * section adds one header position, followed by its items padded out to full rows.
 */
package lorriren.ui.widget.mosaic;

import android.content.Context;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tc.lorriren.R;

public final class MosaicDecoration extends RecyclerView.ItemDecoration {
    public final int header;
    public final int gap;
    public final int colCount;
    public final int colWidth;
    public final int imageWidth;

    public Map<Integer, Rect> decorationMap = new HashMap<>();

    public MosaicDecoration(Context context, int header, int colWidth, int colCount) {
        this.header = header;
        // Gap in pixels from the mosaic_divider dimension, as converted by getDimensionPixelSize.
        this.gap = context.getResources().getDimensionPixelSize(R.dimen.mosaic_divider);
        this.colCount = colCount;
        this.colWidth = colWidth;
        imageWidth = (colWidth * colCount - gap * (colCount - 1)) / colCount;
    }

    private void add(int pos, int i, int total) {
        if (total == 0) {
            return;
        }

        int row = i / colCount;
        int col = i % colCount;

        int ltx = colWidth * col;
        int rtx = colWidth * (col + 1);
        int ctx = col * (imageWidth + gap);
        int cdx = ctx + imageWidth;

        // For each cell the left and right insets add up to colWidth - imageWidth and place the
        // image at col * (imageWidth + gap). The top gap goes only on rows after a section's first
        // row.
        decorationMap.put(pos, new Rect(ctx - ltx, row > 0 ? gap : 0, rtx - cdx, 0));
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        // Positions with no entry get zero offsets. This covers headers and any position beyond
        // the last update.
        int pos = parent.getChildPosition(view);
        Rect dec = decorationMap.get(pos);
        if (dec == null) {
            rect.set(0, 0, 0, 0);
        } else {
            rect.set(dec.left, dec.top, dec.right, dec.bottom);
        }
    }

    public void update(List<? extends MediaSection> sectionList) {
        decorationMap.clear();
        int pos = 0;
        for (int i = 0; i < header; ++i) {
            add(pos++, 0, 0);
        }
        for (MediaSection section : sectionList) {
            // The section's own header position; add stores nothing for it because total is 0.
            add(pos++, 0, 0);
            int cnt = (section.items.size() + colCount - 1) / colCount * colCount;
            // k restarts for each section, so the first row of every section has no top gap.
            // Example with no list header and 3 columns: sections of 2 and 4 items map to header
            // 0, cells 1-3, header 4 and cells 5-10.
            int k = 0;
            for (int i = 0; i < cnt; ++i) {
                add(pos++, k++, cnt);
            }
        }
    }
}
