package lorriren.stream.messages;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Space between the rows of a stream's message list, more above a time row, which opens a new group. */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final StreamAdapter adapter;

    public SpacingDecoration(Context context, StreamAdapter adapter) {
        this.spacing = (int) (4 * context.getResources().getDisplayMetrics().density);
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        boolean groupStart = position > 0 && adapter.getItemViewType(position) == ItemTypes.TIME;
        outRect.top = groupStart ? 3 * spacing : spacing;
    }
}
