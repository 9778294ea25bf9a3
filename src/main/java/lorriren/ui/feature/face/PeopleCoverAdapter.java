/*
 * Shows a person's face regions as avatar cells in a grid and marks the chosen one with a visible
 * checkbox. The choice is tracked both by adapter position and by region id. The id is seeded from
 * the constructor, so the current cover is marked once its row is bound. onItemClicked takes a
 * holder and the clicked view, moves the mark, refreshes the old cell and publishes the new region
 * id on selectionSubject. Each cell gets a PickPresenter listener built from this adapter and its
 * holder.
 */
package lorriren.ui.feature.face;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.AvatarLoader2;
import rx.subjects.PublishSubject;
import lorriren.model.data.Region2;
import lorriren.presentation.widget.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PeopleCoverAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Emits the id of each newly chosen region; a PublishSubject delivers only to subscribers
     * present when the id is emitted.
     */
    public PublishSubject<Long> selectionSubject;
    private List<Region2> items;
    /**
     * -1 until a row is chosen; selectedItemId carries the choice until the matching row is bound
     * and records its position here.
     */
    private int selectedPosition;
    private long selectedItemId;
    private AvatarLoader2 imageLoader;

    public PeopleCoverAdapter(Context context, long coverRegionId) {
        selectionSubject = PublishSubject.create();
        items = new ArrayList<>();
        selectedPosition = -1;
        imageLoader = new AvatarLoader2(context);
        this.selectedItemId = coverRegionId;
    }

    /**
     * Copies the given list into the adapter's own list rather than keeping the caller's
     * reference, then redraws every row.
     */
    public void setItems(List<Region2> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, patchRedirect, false, 11611, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, patchRedirect, false, 11611, new Class[]{List.class}, Void.TYPE);
            return;
        }
        this.items.clear();
        this.items.addAll(items);

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 11612, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)
                ? (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 11612, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)
                : new CoverRegionViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, new Integer(position)}, this, patchRedirect, false, 11613, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, new Integer(position)}, this, patchRedirect, false, 11613, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        Region2 item = items.get(position);
        final CoverRegionViewHolder holder = (CoverRegionViewHolder) viewHolder;


        // With coverRegionId 42, the row whose region id is 42 sets selectedPosition the first
        // time it is bound. Later binds of that position keep the mark through the position check.
        if (selectedPosition == position || items.get(position).id == selectedItemId) {
            // 由于RecyclerView的item重用机制，查看是不是之前被选中的item，更新状态
            selectedPosition = position;
            holder.checkbox.setVisibility(View.VISIBLE);
        } else {
            // Hiding is required because a recycled holder may still show the check it had for
            // another row.
            holder.checkbox.setVisibility(View.GONE);
        }

        imageLoader.load(item.avatarUrl, holder.avatarView, 1, R.drawable.media_bg);
        holder.itemView.setOnClickListener(new PickPresenter(this, holder));
    }

    /**
     * Clicking the already chosen cell does nothing, so a choice cannot be toggled off and no
     * duplicate id is emitted. Otherwise notifyItemChanged rebinds the old cell, which loses its
     * check because neither its position nor its id matches any more. The clicked cell's check is
     * shown directly instead of waiting for a rebind.
     */
    final void onItemClicked(CoverRegionViewHolder holder, View v) {
        int pos = holder.getAdapterPosition();
        if (pos != selectedPosition) {
            int oldPos = selectedPosition;
            selectedPosition = pos;
            // Updating the id as well keeps the id check in onBindViewHolder from re-marking the
            // previous cover when that row is rebound.
            selectedItemId = items.get(pos).id;
            notifyItemChanged(oldPos);
            holder.checkbox.setVisibility(View.VISIBLE);
            selectionSubject.onNext(items.get(pos).id);
        }
    }

    @Override
    public int getItemCount() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11614, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11614, new Class[0], Integer.TYPE)).intValue() : this.items.size();
    }

    /**
     * Holder for one cell built on the item_region_label layout. The check image is set once here,
     * so binding only toggles its visibility.
     */
    static class CoverRegionViewHolder extends BaseViewHolder {
        @BindView(R.id.avatar)
        ImageView avatarView;
        @BindView(R.id.checkbox)
        ImageView checkbox;

        public CoverRegionViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_region_label);
            ButterKnife.bind(this, itemView);
            checkbox.setImageResource(R.drawable.green_check_album);
        }
    }
}
