/*
 * Binds an AlbumItem into the shared search row, with the album name as title and its stored asset
 * count.
 */
package app.search.ui

import android.view.ViewGroup
import tc.lorriren.R

internal class AlbumViewHolder(parent: ViewGroup) : SearchItemViewHolder<AlbumItem>(parent) {
    override fun countOf(item: AlbumItem): Int {
        return item.count
    }

    override fun coverOf(item: AlbumItem): CoverInfo {
        // The placeholder shows only when the album has no cover.
        return CoverInfo(cover = item.cover, placeholder = R.drawable.ic_album_holder_padding)
    }

    override fun titleOf(item: AlbumItem): CharSequence {
        return item.album.name
    }
}
