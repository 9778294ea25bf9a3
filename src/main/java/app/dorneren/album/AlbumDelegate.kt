/*
 * Shared state between AlbumAdapter and its owner: the album list, the click listener, and the
 * image loader the adapter installs on attach, plus a DiffUtil callback comparing an old and a new
 * album list.
 */
package app.dorneren.album

import android.view.View
import app.album.model.AlbumItem
import app.glide.list.AdapterListUpdateCallback as RecyclerImageLoader
import androidx.recyclerview.widget.DiffUtil

class AlbumDelegate {
    var imageLoader: RecyclerImageLoader? = null
    /**
     * lateinit, so it must be set before any cover is clicked, or the access throws.
     */
    lateinit var onAlbumClickListener: OnAlbumClickListener
    var albums: List<AlbumItem> = emptyList()

    interface OnAlbumClickListener {
        fun onAlbumClick(item: AlbumItem, coverView: View)
    }

    class AlbumDiffCallback(val newData: List<AlbumItem>, val oldData: List<AlbumItem>) : DiffUtil.Callback() {
        override fun getNewListSize(): Int {
            return newData.size
        }

        override fun getOldListSize(): Int {
            return oldData.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return newData[newItemPosition] == oldData[oldItemPosition]
        }

        /**
         * Uses the same equality as areItemsTheSame, so matched items are always reported
         * unchanged and never rebound as a change.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return newData[newItemPosition] == oldData[oldItemPosition]
        }
    }
}
