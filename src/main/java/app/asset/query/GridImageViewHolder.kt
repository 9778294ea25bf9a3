/*
 * Binds one asset cell in the mosaic grid. Animation runs only while the list is sliding, and the
 * cell shows the item's asset entry with its edit and checked flags. Clicks go to the adapter's
 * listener with the holder's position at click time.
 */
package app.asset.query

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import app.util3.Logger2
import com.bumptech.glide.util.ViewPreloadSizeProvider

class GridImageViewHolder(val container: ViewGroup, @LayoutRes layoutRes: Int, imageLoader: ViewPreloadSizeProvider<*>) :
    AssetViewHolder(container, layoutRes, imageLoader) {

    override fun bind(editInfo: EditInfo, item: MosaicAdapter.Item, clickListener: MosaicAdapter.ItemClickListener?, position: Int, sliding: Boolean) {
        if (sliding) {
            mediaView.animationOn()
        } else {
            mediaView.animationOff()
        }
        // Throws ClassCastException for any item that is not an AssetItem, so the adapter must
        // route only asset items to this holder.
        val itemAsset = (item as MosaicAdapter.AssetItem).asset
        Logger2.debug(
            "AssetRecycleVH",
            "bind media view: " + position + ", " + itemAsset.debugToString() + ", " + itemAsset.asset.debugToString()
        )
        mediaView.assetEntry = itemAsset
        mediaView.setEditable(editInfo.editable)
        mediaView.setChecked(editInfo.checked)
        // The listener is replaced on every bind, so a recycled holder never reports the item it
        // showed before.
        itemView.setOnClickListener { onItemClick(clickListener, item, this, it) }
    }

    fun onItemClick(clickListener: MosaicAdapter.ItemClickListener?, item: MosaicAdapter.Item, viewHolder: GridImageViewHolder, view: View) {
        clickListener ?: return
        // adapterPosition is read at click time, so it tracks moves since binding. It can be
        // RecyclerView.NO_POSITION while the layout is changing.
        clickListener.onItemClick(item, viewHolder.adapterPosition)

    }
}
