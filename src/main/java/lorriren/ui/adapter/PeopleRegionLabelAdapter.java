/*
 * Lists face regions as rows of a face image and a toggle, each confirmed at the start.
 * setRegionList copies the regions and resets a map from region id to confirmed state, setting
 * every region to true. Tapping a row flips its selected state and writes the new value into that
 * map, which getConfirmMap hands out as the live object.
 */
package lorriren.ui.adapter;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.model.data.Region;
import lorriren.ui.converter.FaceLoader;
import lorriren.ui.widget.AbsLayoutIdRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tc.lorriren.R;

public class PeopleRegionLabelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Region> regionList = new ArrayList<>();
    private FaceLoader faceLoader;
    /**
     * Returned as the live map, so callers see taps made later; regions with the same id share one
     * entry.
     */
    Map<Long, Boolean> regionConfirmMap = new ArrayMap<>();

    public PeopleRegionLabelAdapter(FaceLoader faceLoader) {
        this.faceLoader = faceLoader;
    }

    public void setRegionList(List<Region> regionList) {
        this.regionList.clear();
        this.regionList.addAll(regionList);
        // Clearing first drops the states of regions from the previous list.
        regionConfirmMap.clear();

        for (Region region : regionList) {
            regionConfirmMap.put(region.id, true);
        }
        notifyDataSetChanged();
    }

    public Map<Long, Boolean> getConfirmMap() {
        return regionConfirmMap;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RegionLabelViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder h, int position) {
        final Region region = regionList.get(position);
        final RegionLabelViewHolder regionHolder = (RegionLabelViewHolder) h;

        // Stored values are autoboxed through Boolean.valueOf, so the identity check matches a
        // stored true, and a missing id reads as unselected.
        regionHolder.checkbox.setSelected(regionConfirmMap.get(region.id) == Boolean.TRUE);
        faceLoader.load(region.url, regionHolder.avatarView, 1);
        regionHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flip starts from the checkbox's selected state, and the map is updated to
                // match so the choice survives rebinding.
                boolean confirm = !regionHolder.checkbox.isSelected();

                regionHolder.checkbox.setSelected(confirm);

                regionConfirmMap.put(region.id, confirm);
            }
        });
    }

    @Override
    public int getItemCount() {
        return regionList.size();
    }

    static class RegionLabelViewHolder extends AbsLayoutIdRecyclerViewHolder {

        @Bind(R.id.avatar)
        ImageView avatarView;
        @Bind(R.id.checkbox)
        ImageView checkbox;

        public RegionLabelViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_region_label);
            ButterKnife.bind(this, itemView);
        }
    }
}
