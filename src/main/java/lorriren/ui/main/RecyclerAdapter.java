/*
 * Mosaic grid adapter with a header row. It passes its configuration, image request manager, the
 * flag true and ViewMode.ViewChoice to MosaicAdapter, and supplies a header whose content comes
 * only from its layout.
 */
package lorriren.ui.main;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;

import lorriren.ui.view.ViewMode;
import lorriren.ui.widget.RecyclerViewFastScroller;
import lorriren.ui.widget.mosaic.MosaicAdapter;
import lorriren.ui.widget.mosaic.MosaicConfig;

public class RecyclerAdapter extends MosaicAdapter implements RecyclerViewFastScroller.BubbleTextGetter {
    public RecyclerAdapter(Context context, MosaicConfig config, RequestManager requestManager) {
        super(context, config, requestManager, true, ViewMode.ViewChoice);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // A new holder inflates a fresh copy of the header layout each time the base adapter asks
        // for one.
        return new RecyclerAdapter$HeaderViewHolder(parent);
    }

    /**
     * Left empty because the header has no per-position data; what it shows comes only from its
     * layout.
     */
    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }
}
