/*
 * Section adapter for the mosaic grid. It takes the space's location use case from ServiceLocator
 * when constructed. Both media and grid cells are GridImageViewHolder instances inflated from
 * grid_item_image. A null parent yields a null holder.
 */
package app.asset.query

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.space.SpaceContext
import app.res2.LayoutIds
import app.space.di.ServiceLocator
import com.bumptech.glide.util.ViewPreloadSizeProvider

class GridMosaicFactory(spaceContext: SpaceContext, mosaicCtx: MosaicContext) : SectionAdapter(
    spaceContext, ServiceLocator.getSpaceComponent(
        spaceContext
    ).locationUseCase(), mosaicCtx
) {

    override fun createMedia(viewGroup: ViewGroup?, imageLoader: ViewPreloadSizeProvider<*>): RecyclerView.ViewHolder? {
        return if (viewGroup == null) {
            null
        } else {
            GridImageViewHolder(viewGroup, LayoutIds.grid_item_image, imageLoader)
        }
    }

    /**
     * Returns the same holder type and layout as createMedia, so grid and media cells look the
     * same.
     */
    override fun createGridHolder(viewGroup: ViewGroup?, imageLoader: ViewPreloadSizeProvider<*>): AssetViewHolder? {
        return if (viewGroup == null) {
            null
        } else {
            GridImageViewHolder(viewGroup, LayoutIds.grid_item_image, imageLoader)
        }
    }


}
