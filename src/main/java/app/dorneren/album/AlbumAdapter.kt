/*
 * Binds the album list: each row shows the create-album entry, an album cover loaded from its
 * asset, or an empty placeholder, all center-cropped with rounded corners. The list and the click
 * listener live in the shared AlbumDelegate, so the adapter reads delegate.albums by position and
 * the owner replaces the list there. Attaching to a RecyclerView installs an image loader on the
 * delegate.
 */
package app.dorneren.album

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.glide.asset.AssetEntryModel
import app.glide.asset.ImageLoader2
import app.glide.list.AdapterListUpdateCallback as RecyclerImageLoader
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import tc.lorriren.R

class AlbumAdapter(val delegate: AlbumDelegate) : RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder>() {
    /**
     * The count comes straight from delegate.albums, so replacing that list needs a matching
     * notify or diff dispatch to keep positions valid.
     */
    override fun getItemCount(): Int = delegate.albums.size

    class AlbumViewHolder(itemView: View, delegate: AlbumDelegate) :
        RecyclerView.ViewHolder(itemView) {
        val coverView: ImageView = itemView.findViewById(R.id.cover)
        val maskView: ImageView = itemView.findViewById(R.id.mask)
        val nameView: TextView = itemView.findViewById(R.id.album_name)

        init {
            // Only the cover image is clickable, and the listener resolves the position at click
            // time instead of capturing it at bind time.
            coverView.setOnClickListener { v: View? ->
                onAlbumClicked(this, delegate, v)
            }
        }

        companion object {
            private fun onAlbumClicked(
                itemViewHolder: AlbumViewHolder,
                delegate: AlbumDelegate,
                v: View?
            ) {
                val position = itemViewHolder.adapterPosition
                // -1 is RecyclerView's NO_POSITION, returned while the holder has no current
                // adapter position, so the click is dropped instead of indexing albums with it.
                if (position != -1) {
                    delegate.onAlbumClickListener.onAlbumClick(
                        delegate.albums[position],
                        itemViewHolder.coverView
                    )
                }
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Replaced on every attach, so the delegate's loader wraps the most recently attached
        // RecyclerView.
        delegate.imageLoader = RecyclerImageLoader(recyclerView)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): AlbumViewHolder {
        val view =
            LayoutInflater.from(viewGroup.context).inflate(
                R.layout.fast_arrange_bottom_album_item, viewGroup, false
            )
        return AlbumViewHolder(view, delegate)
    }

    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
        val item = delegate.albums[position]

        val context = holder.itemView.context
        // 1000：新建相册的入口项
        if (item.type == 1000) {
            var requestBuilder =
                com.bumptech.glide.Glide.with(holder.itemView)
                    .load(R.drawable.ic_create_album_item)

            requestBuilder = requestBuilder.apply(
                ImageLoader2.defaultOptions().transform(
                    com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                    RoundedCorners(app.util2.z_2.b(context, 8f))
                )
            )

            requestBuilder.into(holder.coverView)
            holder.maskView.visibility = View.GONE
            holder.nameView.visibility = View.GONE
        } else if (item.asset != null) {
            // The cover thumbnail is requested at 360 by 360 from the album's asset.
            val model = AssetEntryModel(item.asset!!, 360, 360)
            var requestBuilder =
                com.bumptech.glide.Glide.with(holder.itemView).load(model)

            requestBuilder = requestBuilder.apply(
                ImageLoader2.defaultOptions().transform(
                    com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                    RoundedCorners(app.util2.z_2.b(context, 8f))
                )
            )

            requestBuilder.into(holder.coverView)
            holder.maskView.visibility = View.VISIBLE
            holder.nameView.visibility = View.VISIBLE
            holder.nameView.text = item.name
        } else {
            var requestBuilder =
                com.bumptech.glide.Glide.with(holder.itemView)
                    .load(R.drawable.ic_empty_album_item)

            requestBuilder = requestBuilder.apply(
                ImageLoader2.defaultOptions().transform(
                    com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                    RoundedCorners(app.util2.z_2.b(context, 8f))
                )
            )

            requestBuilder.into(holder.coverView)
            holder.maskView.visibility = View.VISIBLE
            holder.nameView.visibility = View.VISIBLE
            holder.nameView.text = item.name
        }
    }
}
