/*
 * Shows albums as cards, each with the album kind's name, its title text and a cover, and reports
 * taps on a card. The adapter picks one of two holder types from layoutType when it builds views,
 * and both are bound through bind, which the merged holder overrides. When thumbnails are present,
 * the standard holder loads them into the cells of a grid, while the merged holder paints them
 * into one composite bitmap. Without thumbnails, both fall back to a single cover loaded from
 * coverUri, and every holder pushes the tapped album into the one subject given to the adapter.
 */
package app.album.others

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.glide.asset.ImageLoader2 as ImageLoader
import app.photos.ui.R
import app.location2.MediaAlbum
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import io.reactivex.subjects.Subject
import app.util2.z_2

/**
 * layoutType is fixed at construction and sets the layout for every row, so one adapter never
 * mixes the two holder kinds; every holder it binds gets the same othersEntrySubject.
 */
class OthersAdapter(val othersEntrySubject: Subject<MediaAlbum>, val layoutType: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigning a new list does not refresh the view by itself, so the caller must notify the
     * adapter afterwards.
     */
    var entries: List<MediaAlbum> = ArrayList()

    override fun getItemCount(): Int {
        return entries.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds for both holder kinds because MergedViewHolder extends ViewHolder, and
        // bind dispatches to the merged override when that kind was built.
        val itemHolder = holder as ViewHolder
        val itemData = entries[position]
        itemHolder.bind(itemData, othersEntrySubject)
    }

    /**
     * viewType is ignored and only layoutType matters: 2 uses the merged layout, while 1 and any
     * other value build the same standard holder.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder
        when (this.layoutType) {
            2 -> {
                val itemView = LayoutInflater.from(viewGroup.context).inflate(
                    R.layout.ep5_others_item, viewGroup, false
                )
                holder = MergedViewHolder(itemView)
            }
            1 -> {
                val itemView = LayoutInflater.from(viewGroup.context).inflate(
                    R.layout.others_item, viewGroup, false
                )
                holder = ViewHolder(itemView)
            }
            else -> {
                val itemView = LayoutInflater.from(viewGroup.context).inflate(
                    R.layout.others_item, viewGroup, false
                )
                holder = ViewHolder(itemView)
            }
        }
        return holder
    }

    /**
     * The view lookups run once at construction, so any layout inflated for this holder must
     * contain these ids; the merged subclass reuses them.
     */
    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView = itemView.findViewById<TextView>(R.id.tv_others_name)
        val countView = itemView.findViewById<TextView>(R.id.tv_others_count)
        val coverView = itemView.findViewById<ImageView>(R.id.others_cover)
        val folderCoverGrid = itemView.findViewById<GridLayout>(R.id.others_folder_cover)

        open fun bind(othersEntry: MediaAlbum, othersEntrySubject: Subject<MediaAlbum>) {
            // nameView gets the kind label derived from albumId, while countView gets the album
            // title unchanged.
            nameView.text = getTypeName(othersEntry.albumId)
            countView.text = othersEntry.title
            val coverThumbnails = othersEntry.thumbnails
            // A null or empty thumbnail list takes the single-cover branch below.
            if (coverThumbnails != null && coverThumbnails.isNotEmpty()) {
                coverView.visibility = View.GONE
                folderCoverGrid.visibility = View.VISIBLE
                // Each folder cover goes into the matching cell of the grid
                for (i in othersEntry.thumbnails.indices) {
                    val view = folderCoverGrid.getChildAt(i) as ImageView
                    // Each cell is center-cropped and then rounded, with the radius z_2.b returns
                    // for 2.0f.
                    Glide.with(view).load(othersEntry.thumbnails[i])
                        .apply(
                            RequestOptions().transforms(
                                CenterCrop(),
                                RoundedCorners(
                                    z_2.b(itemView.context, 2.0f)
                                )
                            )
                        )
                        .into(view)
                }
                // Holders are recycled, so cells past this album's thumbnail count have pending
                // loads and images cleared; for example, two thumbnails in a grid of four children
                // leave cells 2 and 3 empty instead of showing an earlier album's covers.
                for (i in othersEntry.thumbnails.size until folderCoverGrid.childCount) {
                    val view = folderCoverGrid.getChildAt(i) as ImageView
                    Glide.with(view).clear(view)
                    view.setImageDrawable(null)
                }
            } else {
                coverView.visibility = View.VISIBLE
                folderCoverGrid.visibility = View.GONE
                // This fallback rounds with ImageLoader.cornerRadius instead of the z_2.b value
                // used for grid cells.
                Glide.with(coverView).load(othersEntry.coverUri)
                    .apply(
                        RequestOptions().transforms(
                            CenterCrop(),
                            RoundedCorners(
                                ImageLoader.cornerRadius(itemView.context)
                            )
                        )
                    )
                    .into(coverView)
                coverView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            }
            // The listener is set again on every bind so it captures the entry now bound, not one
            // from an earlier position.
            itemView.setOnClickListener { onItemClick(othersEntrySubject, othersEntry, it) }
        }

        private fun onItemClick(subject: Subject<MediaAlbum>, entry: MediaAlbum, view: View) {
            subject.onNext(entry)
        }

        /**
         * Maps an album kind value to a label through the holder's resources; a value matching
         * none of the listed kinds gives an empty string, leaving the name blank.
         */
        fun getTypeName(type: Int): String {
            return when (type) {
                MediaAlbum.Kind.CLOUD_FOLDER.value -> {
                    itemView.resources.getString(R.string.cloud_folder)
                }
                MediaAlbum.Kind.FOLDER.value -> {
                    itemView.resources.getString(R.string.local_folder)
                }
                MediaAlbum.Kind.VIDEO.value -> {
                    itemView.resources.getString(R.string.smart_album_video)
                }
                MediaAlbum.Kind.SCREENSHOT.value -> {
                    itemView.resources.getString(R.string.smart_album_screenshot)
                }
                MediaAlbum.Kind.GIF.value -> {
                    itemView.resources.getString(R.string.smart_album_gif)
                }
                MediaAlbum.Kind.HIDE.value -> {
                    itemView.resources.getString(R.string.smart_album_hide)
                }
                MediaAlbum.Kind.RECYCLE.value -> {
                    itemView.resources.getString(R.string.smart_album_recycle)
                }
                MediaAlbum.Kind.NO_BACKUP.value -> {
                    itemView.resources.getString(R.string.smart_album_no_backup)
                }
                MediaAlbum.Kind.LOCAL_ALL.value -> {
                    itemView.resources.getString(R.string.smart_album_local_all)
                }
                else -> {
                    ""
                }
            }
        }
    }

    /**
     * Holder for layoutType 2, which shows the thumbnails as one composite image in mergeCoverView
     * instead of filling the grid.
     */
    class MergedViewHolder(itemView: View) : ViewHolder(itemView) {
        val mergeCoverView = itemView.findViewById<ImageView>(R.id.others_cover_merge)

        override fun bind(othersEntry: MediaAlbum, othersEntrySubject: Subject<MediaAlbum>) {
            nameView.text = getTypeName(othersEntry.albumId)
            val count: String = othersEntry.title
            // Appends one of two suffixes by kind: SCREENSHOT, GIF, HIDE, NO_BACKUP and LOCAL_ALL
            // get one, while CLOUD_FOLDER, FOLDER, VIDEO, RECYCLE and any unknown kind get the
            // other.
            val first = if (othersEntry.albumId == MediaAlbum.Kind.CLOUD_FOLDER.value) {
                count + "个"
            } else if (othersEntry.albumId == MediaAlbum.Kind.FOLDER.value) {
                count + "个"
            } else if (othersEntry.albumId == MediaAlbum.Kind.VIDEO.value) {
                count + "个"
            } else if (othersEntry.albumId == MediaAlbum.Kind.SCREENSHOT.value) {
                count + "张"
            } else if (othersEntry.albumId == MediaAlbum.Kind.GIF.value) {
                count + "张"
            } else if (othersEntry.albumId == MediaAlbum.Kind.HIDE.value) {
                count + "张"
            } else if (othersEntry.albumId == MediaAlbum.Kind.RECYCLE.value) {
                count + "个"
            } else if (othersEntry.albumId == MediaAlbum.Kind.NO_BACKUP.value) {
                count + "张"
            } else if (othersEntry.albumId == MediaAlbum.Kind.LOCAL_ALL.value) {
                count + "张"
            } else {
                count + "个"
            }
            countView.text = first
            val coverThumbnails = othersEntry.thumbnails
            if (coverThumbnails != null && coverThumbnails.isNotEmpty()) {
                coverView.visibility = View.GONE
                mergeCoverView.visibility = View.VISIBLE
                // Both values come from z_2.b; each thumbnail is scaled to a coverSize square, and
                // split is the gap between cells.
                val coverSize = z_2.b(itemView.context, 21.0f)
                val split = z_2.b(itemView.context, 1.0f)
                // Covers are drawn two per row into a single bitmap
                val maskBitmap = Bitmap.createBitmap(
                    coverSize * 2 + split, coverSize * 2 + split, Bitmap.Config.ARGB_8888
                )
                // The bitmap fits two cells and one gap in each direction; with coverSize 42 and
                // split 2 it is 86 pixels square.
                val canvasBit21Bit21 = Canvas(maskBitmap)
                for (i in coverThumbnails.indices) {
                    val scaledBitmap = Bitmap.createScaledBitmap(
                        coverThumbnails[i], coverSize, coverSize, true
                    )
                    // Index i goes to column i % 2 and row i / 2; with coverSize 42 and split 2, i
                    // = 3 lands at x = 44, y = 44, the bottom-right cell.
                    val x = (i % 2 * (coverSize + split))
                    val y = (i / 2 * (coverSize + split))
                    canvasBit21Bit21.drawBitmap(scaledBitmap, x.toFloat(), y.toFloat(), null)
                }
                // Glide gets the finished composite as its model and only center-crops and rounds
                // it, with the radius z_2.b returns for 8.0f.
                Glide.with(mergeCoverView).load(maskBitmap)
                    .apply(
                        RequestOptions().transforms(
                            CenterCrop(),
                            RoundedCorners(
                                z_2.b(itemView.context, 8.0f)
                            )
                        )
                    )
                    .into(mergeCoverView)
            } else {
                // The fallback cover from coverUri is rounded with the same radius as the
                // composite, not with the base holder's ImageLoader radius.
                coverView.visibility = View.VISIBLE
                mergeCoverView.visibility = View.GONE
                Glide.with(coverView).load(othersEntry.coverUri)
                    .apply(
                        RequestOptions().transforms(
                            CenterCrop(),
                            RoundedCorners(
                                z_2.b(itemView.context, 8.0f)
                            )
                        )
                    )
                    .into(coverView)
                coverView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            }
            // As in the base holder, the listener is replaced on every bind to capture the current
            // entry.
            itemView.setOnClickListener { onItemClick(othersEntrySubject, othersEntry, it) }
        }

        private fun onItemClick(subject: Subject<MediaAlbum>, entry: MediaAlbum, view: View) {
            subject.onNext(entry)
        }
    }
}
