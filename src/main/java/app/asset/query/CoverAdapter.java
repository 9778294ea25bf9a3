/*
 * Section adapter variant whose media cells use the grid_item_image_cover layout with an is_cover
 * label view. Its footers are a plain View built in code. Media and footer binding add no visible
 * changes beyond the SectionAdapter binding.
 */
package app.asset.query;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.lorriren.domain.core.entity.AssetEntry;

import com.bumptech.glide.util.ViewPreloadSizeProvider;

import app.res2.LayoutIds;
import app.res2.ViewIds;
import app.space.SpaceContext;

public class CoverAdapter extends SectionAdapter {

    public CoverAdapter(SpaceContext spaceContext, MosaicContext mosaicContext) {
        super(spaceContext, mosaicContext);
    }

    @Override
    public RecyclerView.ViewHolder createFooter(ViewGroup parent) {
        // The footer holder wraps a View created in code instead of inflated, so no footer layout
        // resource is involved.
        return new EmptyViewHolder(new View(parent.getContext()));
    }

    @Override
    public AssetViewHolder createMedia(ViewGroup parent, ViewPreloadSizeProvider viewPreloadSizeProvider) {
        return new CoverViewHolder(parent, viewPreloadSizeProvider);
    }

    @Override
    public void bindMedia(MosaicAdapter adapter,
                          EditInfo editInfo,
                          MosaicAdapter.Item item,
                          MosaicAdapter.ItemClickListener itemClickListener,
                          RecyclerView.ViewHolder holder,
                          int position) {
        super.bindMedia(adapter, editInfo, item, itemClickListener, holder, position);

        // Beyond the parent binding, a CoverViewHolder only reads the item's AssetEntry;
        // coverLabel is not updated here.
        if (holder instanceof CoverViewHolder) {
            AssetEntry asset = ((MosaicAdapter.AssetItem) item).asset;
        }
    }

    @Override
    public void bindFooter(MosaicAdapter adapter, MosaicAdapter.Item item, RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyViewHolder) {
            EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
        }
    }

    /**
     * Non-static inner holder classes, so each instance keeps a reference to its CoverAdapter.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View view) {
            super(view);
        }
    }

    public class CoverViewHolder extends AssetViewHolder {
        public TextView coverLabel;

        public CoverViewHolder(ViewGroup parent, ViewPreloadSizeProvider viewPreloadSizeProvider) {
            super(parent, LayoutIds.grid_item_image_cover, viewPreloadSizeProvider);

            // coverLabel is looked up once per holder from the cover layout.
            coverLabel = itemView.findViewById(ViewIds.is_cover);
        }
    }
}
