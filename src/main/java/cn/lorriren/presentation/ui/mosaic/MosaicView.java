package cn.lorriren.presentation.ui.mosaic;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.asset.query.MosaicAdapter;

/**
 * The photo grid over a MosaicAdapter: 105 columns, each item taking its own span (a section
 * header the whole row, a photo 35, 21 or 15 columns as the grouping gives three, five or seven a
 * row).
 */
public class MosaicView extends RecyclerView {
    public static final int SPAN_COUNT = 105;

    private final GridLayoutManager gridLayoutManager;

    public MosaicView(Context context) {
        this(context, null);
    }

    public MosaicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MosaicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gridLayoutManager = new GridLayoutManager(context, SPAN_COUNT);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int count = gridLayoutManager.getSpanCount();
                Adapter<?> adapter = getAdapter();
                int span = adapter instanceof MosaicAdapter ? ((MosaicAdapter) adapter).getItem(position).getSpan() : count;
                return span > 0 && span <= count ? span : count;
            }
        });
        setLayoutManager(gridLayoutManager);
    }

    public void setSpanCount(int spanCount) {
        gridLayoutManager.setSpanCount(spanCount);
    }

    /** A long press on a cell starts the selection with that cell. */
    public void onLongClick(int position) {
        if (getAdapter() instanceof MosaicAdapter) {
            ((MosaicAdapter) getAdapter()).startEdit(position);
        }
    }
}
