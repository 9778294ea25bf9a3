/*
 * RecyclerView adapter that shows one row per shared space: its name, a rounded cover image, the
 * member count, the photo count and the formatted storage usage. The backing list is a mutable
 * field that the owning screen empties and refills in place, then notifies the adapter through a
 * diff. Row views are looked up by id on every bind rather than cached in the holder.
 */
package app.space

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.glide.asset.ImageLoader2
import app.home.ResourceIds
import app.space.ui.SpaceItem
import app.util3.FileSizeFormatter
import app.util3.Logger2
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import tc.lorriren.R

class SpaceListAdapter : RecyclerView.Adapter<SpaceListAdapter.SpaceViewHolderBase>() {
    var spaces: ArrayList<SpaceItem> = ArrayList()

    override fun getItemCount(): Int {
        return spaces.size
    }

    /**
     * This is the only holder type created. onBindViewHolder casts to it, so any other subclass of
     * the base would throw ClassCastException there.
     */
    inner class SpaceViewHolder(view: View) : SpaceViewHolderBase(view)

    abstract inner class SpaceViewHolderBase(view: View) : RecyclerView.ViewHolder(view)

    override fun onBindViewHolder(holder: SpaceViewHolderBase, position: Int) {
        val spaceItem = spaces[position]
        holder as SpaceViewHolder
        val space = spaceItem.space
        holder.itemView.findViewById<TextView>(ResourceIds.tv_space_name).text =
            space.name

        /**
         * The cover is center-cropped and given corners sized for the row's context. It is cached
         * on disk but not in memory, and a placeholder shows while it loads.
         */
        RequestOptions()
            .transform(CenterCrop(), RoundedCorners(ImageLoader2.getCornerRadius(holder.itemView.context)))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(true)
            .placeholder(R.drawable.ic_album_holder_padding)
            .let {
                val url = space.avatarUrl
                ImageLoader2.load(
                    holder.itemView.context, url,
                    it, holder.itemView.findViewById<ImageView>(ResourceIds.iv_cover)
                )
                Logger2.debug("spaceAvatar", "load : $url")
            }

        holder.itemView.findViewById<TextView>(ResourceIds.tv_members).text =
            String.format("%d个成员", space.members)
        holder.itemView.findViewById<TextView>(ResourceIds.tv_asset_size).text =
            String.format("%d张照片", space.assetsSize)
        holder.itemView.findViewById<TextView>(ResourceIds.tv_space_usage).text =
            FileSizeFormatter.formatSizeString(space.usage)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpaceViewHolderBase {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_space_usage, parent, false)
        // Stores the holder in the row view's tag, so it can be recovered from the view alone.
        return SpaceViewHolder(view).also { it.itemView.tag = it }
    }

}
