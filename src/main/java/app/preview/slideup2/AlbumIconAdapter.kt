/*
 * RecyclerView adapter for a row of album icons. Each bind loads the cover through Glide as a
 * 360x360 model, center-cropped with 8dp rounded corners, and shows the album name shortened to
 * eight characters. When the adapter is built as clickable, a tap logs an analytic event and
 * routes to the album page with the album id.
 */
package app.preview.slideup2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.AnalyticPreviewHelper
import app.glide.asset.AssetEntryModel
import app.router.Router
import app.space.ui2.SpaceContextWrapperApi
import app.util2.CommonUtils
import cn.lorriren.domain.core.entity.AssetEntry
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import tc.lorriren.R

class AlbumIconAdapter(
    private val spaceContext: SpaceContextWrapperApi,
    private val listener: AnalyticPreviewHelper?,
    private val clickable: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Positions index directly into this list, and the adapter never calls notify itself when it
     * changes.
     */
    var albums: MutableList<AlbumIcon> = ArrayList()

    override fun getItemCount(): Int = albums.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Safe cast only because onCreateViewHolder always creates an AlbumIconViewHolder.
        val vh = holder as AlbumIconViewHolder
        val albumIcon = albums[position]
        val model = albumIcon.albumCover?.let { AssetEntryModel(it, 360, 360) }
        // With no cover, any earlier request and image are cleared so a recycled view does not
        // show another album's cover.
        if (model == null) {
            com.bumptech.glide.Glide.with(vh.icon).clear(vh.icon)
            vh.icon.setImageDrawable(null)
        }
        model?.let {
            val requestBuilder = com.bumptech.glide.Glide.with(vh.icon).asBitmap().load(it)
            val requestOptions = com.bumptech.glide.request.RequestOptions()
                .transform(
                    CenterCrop(),
                    RoundedCorners(CommonUtils.dpToPx(vh.itemView.context, 8.0f))
                )
            requestBuilder.apply(requestOptions).into(vh.icon)
        }
        var albumName = albumIcon.albumName
        // For example, "Summer Holiday" (14 characters) becomes "Summer H..."; a name of exactly 8
        // characters is kept whole.
        if (albumName.length > 8) {
            albumName = albumName.substring(0, 8) + "..."
        }
        vh.name.text = albumName
        // The listener is set again on each bind, so it always captures the current albumIcon.
        if (vh.clickable) {
            vh.container.setOnClickListener { view ->
                AlbumIconViewHolder.handleAlbumClick(listener, vh, albumIcon, view)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.vh_personal_preview_album, parent, false)
        return AlbumIconViewHolder(view, spaceContext, clickable)
    }

    data class AlbumIcon(
        val albumId: Long,
        val albumCover: AssetEntry?,
        val albumName: String
    )

    class AlbumIconViewHolder(
        itemView: View,
        val spaceContext: SpaceContextWrapperApi,
        val clickable: Boolean
    ) : RecyclerView.ViewHolder(itemView) {
        var icon: ImageView = itemView.findViewById(butterknife.R.id.icon)
        var name: TextView = itemView.findViewById(R.id.name)
        var container: LinearLayout = itemView.findViewById(R.id.container)

        companion object {
            fun handleAlbumClick(
                listener: AnalyticPreviewHelper?,
                holder: AlbumIconViewHolder,
                albumIcon: AlbumIcon,
                view: View
            ) {
                listener?.logPreview("clickRelevantAlbum", Int.MAX_VALUE)
                val spaceContext = holder.spaceContext
                val albumId = albumIcon.albumId
                // Throws if the wrapper's context is null; the album id travels as an intent
                // extra.
                val request = Router.build(spaceContext.context!!, "//photos/album", null)
                request.intent.putExtra("albumId", albumId)
                request.open()
            }
        }
    }
}
