/*
 * Strokes a white frame around the row whose position the host reports, drawn over the list's rows
 * on every draw pass; nothing is drawn when the position is negative or that row has no view
 * holder laid out.
 */
package lorriren.presentation.widget.mosaic;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Draws a frame over the item that the adapter reports as previewed. */
public class MosaicDecoration2 extends RecyclerView.ItemDecoration {
    /** The adapter's side: which position is open in the preview, or -1. */
    public interface DecorationHost {
        int getPreviewPosition();
    }

    private final DecorationHost host;
    private final Paint paint = new Paint();

    public MosaicDecoration2(MosaicView view, DecorationHost host) {
        this.host = host;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        // The width scales with screen density: at a density of 3 the stroke is 6 pixels wide.
        paint.setStrokeWidth(2 * view.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int position = host.getPreviewPosition();
        // The lookup gives null when the row is not laid out, such as when it is scrolled off
        // screen.
        RecyclerView.ViewHolder holder = position < 0 ? null : parent.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            View v = holder.itemView;
            // Left, top, right and bottom are the view's bounds within the list.
            canvas.drawRect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom(), paint);
        }
    }
}
