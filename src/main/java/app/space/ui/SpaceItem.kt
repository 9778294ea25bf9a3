package app.space.ui

import module.provider.Space2

/** One row of the space list: a space (viewType 1) or the settings row opened under it (viewType 2). */
data class SpaceItem(val space: Space2, var viewType: Int = 1) {

    companion object {
        @JvmStatic
        fun copyOf(item: SpaceItem): SpaceItem = item.copy()
    }
}
