/*
 * Mosaic grid adapter that adds a header row and declares itself a bubble-text source for the fast
 * scroller; it supplies only how the header holder is built and bound, leaving the grid itself to
 * MosaicAdapter.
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

public class SecretMediaAdapter extends MosaicAdapter implements
        RecyclerViewFastScroller.BubbleTextGetter {

    public SecretMediaAdapter(Context context, MosaicConfig config,
            RequestManager requestManager) {
        // Every instance gets the same boolean flag and ViewMode.ViewChoice; callers cannot choose
        // these.
        super(context, config, requestManager, true, ViewMode.ViewChoice);
    }


    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new SecretMediaAdapter$HeaderViewHolder(parent);
    }

    /**
     * Nothing is bound, so the header shows exactly what its layout inflates.
     */
    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }
}
