/*
 * Binds a LocationGroup into the shared search row, showing its title and asset count, with the
 * album placeholder drawn when the group has no cover.
 */
package app.search.ui

import android.view.ViewGroup
import tc.lorriren.R

internal class LocationViewHolder(parent: ViewGroup) : SearchItemViewHolder<LocationGroup>(parent) {
    override fun countOf(element: LocationGroup): Int {
        return element.count
    }

    override fun coverOf(element: LocationGroup): CoverInfo {
        return CoverInfo(cover = element.cover, placeholder = R.drawable.ic_album_holder_padding)
    }

    override fun titleOf(element: LocationGroup): CharSequence {
        return element.title
    }
}
