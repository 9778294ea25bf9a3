/*
 * Binds a WrappedTag into the shared search row, titled with the tag name and showing its asset
 * count, with the album placeholder when there is no cover.
 */
package app.search.ui

import android.view.ViewGroup
import tc.lorriren.R

internal class TagViewHolder(parent: ViewGroup) :
    SearchItemViewHolder<WrappedTag>(parent) {
    override fun countOf(element: WrappedTag): Int {
        return element.count
    }

    override fun coverOf(element: WrappedTag): CoverInfo {
        return CoverInfo(cover = element.cover, placeholder = R.drawable.ic_album_holder_padding)
    }

    override fun titleOf(element: WrappedTag): CharSequence {
        return element.tag.name
    }
}
