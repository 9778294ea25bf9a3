/*
 * Grid delegate for picking assets. Every grid and media cell is a PickPreviewViewHolder that
 * shares the selectCallback subject. Entries already in selectedEntries get no click listener and
 * cannot be checked. In pick mode, other unchecked items are disabled, which means they are masked
 * and use the disabledState listener. A section stays checkable while any of its assets is
 * unselected, and the backup button is hidden when backupVisible is false.
 */
package ui.pick.grid;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.lorriren.domain.core.entity.AssetEntry;

import com.bumptech.glide.util.ViewPreloadSizeProvider;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.res2.LayoutIds;
import app.res2.ViewIds;
import app.asset.query.AssetViewHolder;
import app.asset.query.BackupDelegate;
import app.asset.query.EditInfo;
import app.asset.query.MosaicAdapter;
import app.asset.query.MosaicContext;
import app.asset.query.SectionViewHolder;
import app.space.SpaceContext;
import app.events.Monitor;

public class PickDelegate extends BackupDelegate {
    public boolean pickModeEnabled = false;
    public boolean backupVisible = true;
    public io.reactivex.subjects.PublishSubject<MosaicAdapter.Item> selectCallback;
    public MosaicAdapter.ItemClickListener disabledState;
    public Set<AssetEntry> selectedEntries = new HashSet<>();

    public PickDelegate(SpaceContext spaceContext, MosaicContext tag) {
        super(spaceContext, tag);
    }

    @Override
    public RecyclerView.ViewHolder createMedia(ViewGroup parent, ViewPreloadSizeProvider style) {
        // selectCallback is read at creation, so it must be set before holders are built.
        return new PickPreviewViewHolder(parent, LayoutIds.grid_item_image_for_pick, style, selectCallback);
    }

    @Override
    public AssetViewHolder createGridHolder(ViewGroup parent, ViewPreloadSizeProvider style) {
        return new PickPreviewViewHolder(parent, LayoutIds.grid_item_image_for_pick, style, selectCallback);
    }

    @Override
    public void bindGridItem(MosaicAdapter adapter, EditInfo info, MosaicAdapter.Item item, MosaicAdapter.ItemClickListener itemClickListener, AssetViewHolder holder, int position) {
        boolean alreadyChecked = isSelected((AssetEntry) item.getValue());
        // Example: pick mode on, the entry not in selectedEntries and info.checked false give a
        // disabled cell.
        boolean disabled = pickModeEnabled && !alreadyChecked && !info.checked;
        MosaicAdapter.ItemClickListener actualClickListener = disabled ? disabledState : itemClickListener;
        // The flag is set before the base binding runs; PickPreviewViewHolder.bind reads it to
        // show or hide the mask.
        if (holder instanceof  PickPreviewViewHolder) {
            ((PickPreviewViewHolder)holder).maskVisible = disabled;
        } else {
            Monitor.logMonitor("PickVHDelegate", "view holder is not a AssetPickVH");
        }
        // An already-selected entry gets a null listener here and is made uncheckable below.
        super.bindGridItem(adapter, info, item, alreadyChecked ? null : actualClickListener, holder, position);
        holder.mediaView.setCheckable(!alreadyChecked);
    }

    @Override
    public void bindSectionItem(MosaicAdapter adapter, SectionViewHolder holder, MosaicAdapter.Item item, int position) {
        super.bindSectionItem(adapter, holder, item, position);
        // Section assets come back untyped and are cast. A missing list leaves the section
        // checkable.
        List<MosaicAdapter.AssetItem> assetSet = (List) adapter.getSectionAssets().get(item);
        // the section stays checkable unless all of its assets are already selected
        boolean checkable = assetSet == null || assetSet.stream().anyMatch(i -> !isSelected(i.asset));
        holder.checkBox.setCheckable(checkable);
        if (!backupVisible) {
            holder.itemView.findViewById(ViewIds.btn_backup).setVisibility(View.INVISIBLE);
        }
    }

    public boolean isSelected(AssetEntry asset) {
        // A null set means nothing is selected. Matching uses AssetEntry's equals and hashCode.
        return selectedEntries != null && selectedEntries.contains(asset);
    }
}
