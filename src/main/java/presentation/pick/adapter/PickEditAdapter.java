/*
 * RecyclerView adapter for a list of picked AssetEntry items. Each item shows in an
 * IncompleteMediaView with a center crop, an optional mask tint and rounded corners, and has a
 * cancel button that reports its entry and position to a listener. Items can be moved or removed
 * with matching item notifications. The layout manager's orientation decides whether proportional
 * item views size from their width.
 */
package presentation.pick.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res2.Color2;
import app.res2.LayoutIds;
import app.res2.ViewIds;
import app.ui.transform.MaskTransformation;
import app.glide.asset.ImageLoader2;

import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.presentation.ui.mosaic.IncompleteMediaView;
import cn.lorriren.standard.ui.widget.Proportional;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;
import java.util.List;

public class PickEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<AssetEntry> items;
    public OnCancelSelectListener listener;
    /**
     * Updated when the adapter is attached and read only when holders are created, so it affects
     * holders created after attach.
     */
    public boolean vertical = true;
    public boolean maskEnabled = false;

    public PickEditAdapter(boolean maskEnabled) {
        this.maskEnabled = maskEnabled;
    }

    public void setOnCancelSelectListener(OnCancelSelectListener listener) {
        this.listener = listener;
    }

    public interface OnCancelSelectListener {
        void onCancelSelect(AssetEntry assetEntry, int position);
    }

    public List<AssetEntry> getItems() {
        // Returns a copy, so callers cannot change the adapter's list, and an empty list when no
        // data is set.
        return items != null ? new ArrayList<>(items) : new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // Any layout manager that is not a LinearLayoutManager leaves the flag unchanged.
            vertical = ((LinearLayoutManager) layoutManager).getOrientation() != LinearLayoutManager.HORIZONTAL;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PickEditAdapter.PickEditViewHolder pickEditViewHolder = (PickEditAdapter.PickEditViewHolder) holder;
        AssetEntry entry = items.get(position);
        Context context = holder.itemView.getContext();
        // The transforms run in order: crop, then the optional mask, then the corners. They are
        // set before setAssetEntry.
        if (maskEnabled) {
            pickEditViewHolder.mediaView.getRequestOptions().transform(
                    new CenterCrop(),
                    new MaskTransformation(context, Color2.maskColorEndA30),
                    new RoundedCorners(ImageLoader2.getCornerRadius(context))
            );
        } else {
            pickEditViewHolder.mediaView.getRequestOptions().transform(
                    new CenterCrop(),
                    new RoundedCorners(ImageLoader2.getCornerRadius(context))
            );
        }
        pickEditViewHolder.mediaView.setAssetEntry(entry);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PickEditAdapter.PickEditViewHolder(parent, LayoutIds.item_pick_edit_asset);

    }

    public void setData(List<AssetEntry> entries) {
        // The list is copied, so later changes to the caller's list do not reach the adapter until
        // setData is called again.
        items = new ArrayList<>(entries);
        notifyDataSetChanged();
    }

    public boolean moveItem(int from, int to) {
        if (items == null || items.isEmpty() || from >= items.size() || to >= items.size()) {
            return false;
        }

        // Example: moveItem(0, 2) on [A, B, C] removes A to give [B, C], then inserts it at 2 to
        // give [B, C, A].
        AssetEntry e = items.remove(from);
        items.add(to, e);

        notifyItemMoved(from, to);
        return true;
    }

    public boolean removeItem(int position) {
        if (items == null || items.isEmpty() || position < 0 || position >= items.size()) {
            return false;
        }

        items.remove(position);

        notifyItemRemoved(position);
        return true;
    }

    public class PickEditViewHolder extends RecyclerView.ViewHolder {
        public IncompleteMediaView mediaView;
        public View cancelButton;

        public PickEditViewHolder(ViewGroup parent, int layoutId) {
            super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
            // The view's own field is looked up; the local below only shadows it for the remaining
            // lookups.
            mediaView = itemView.findViewById(ViewIds.incomplete_media_view);
            View itemView = this.itemView;
            // Proportional item views take the orientation read at creation time.
            if (itemView instanceof Proportional) {
                ((Proportional) itemView).setUseWidthProportion(vertical);
            }

            cancelButton = itemView.findViewById(ViewIds.btn_cancel_select);
            // The listener is checked only when a holder is created, so a listener set later is
            // not attached to existing holders.
            if (PickEditAdapter.this.listener != null) {
                cancelButton.setOnClickListener((v -> {
                    // The position can be out of range, for example -1 while a change is pending.
                    // The entry is then null and the raw position is still passed.
                    int adapterPosition = getAdapterPosition();
                    PickEditAdapter.this.listener.onCancelSelect(
                            adapterPosition >= 0 && adapterPosition < items.size() ? PickEditAdapter.this.items.get(adapterPosition) : null,
                            getAdapterPosition()
                    );
                }));
            }
        }
    }
}
