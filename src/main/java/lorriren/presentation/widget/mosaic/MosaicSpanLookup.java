package lorriren.presentation.widget.mosaic;

import androidx.recyclerview.widget.GridLayoutManager;

/** Span of each adapter position, from the table the mosaic adapter computes with its sections. */
public class MosaicSpanLookup extends GridLayoutManager.SpanSizeLookup {
    private int[] spanSizes = new int[0];

    public void setSpanSizes(int[] spanSizes) {
        this.spanSizes = spanSizes == null ? new int[0] : spanSizes;
    }

    @Override
    public int getSpanSize(int position) {
        return position >= 0 && position < spanSizes.length ? spanSizes[position] : 1;
    }
}
