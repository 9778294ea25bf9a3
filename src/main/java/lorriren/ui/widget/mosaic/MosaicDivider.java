package lorriren.ui.widget.mosaic;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The gaps of a grid of equal cells under a header of the given number of rows: each cell but the
 * last of its row keeps the gap on its right, each row but the last the gap below.
 */
public class MosaicDivider extends RecyclerView.ItemDecoration {
    private final int header;
    private final int gap;
    private final int columns;
    private final List<Object> items = new ArrayList<>();

    public MosaicDivider(int header, int gap, int itemSize, int columns) {
        this.header = header;
        this.gap = gap;
        this.columns = columns;
    }

    public void setItems(List<?> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view) - header;
        if (position < 0) {
            return;
        }
        int rows = (items.size() + columns - 1) / columns;
        rect.set(0, 0, position % columns == columns - 1 ? 0 : gap, position / columns >= rows - 1 ? 0 : gap);
    }
}
