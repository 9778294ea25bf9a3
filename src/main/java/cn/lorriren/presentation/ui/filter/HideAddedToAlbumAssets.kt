/*
 * Marker for a filter choice on whether assets added to an album are hidden.
 */
package cn.lorriren.presentation.ui.filter

import space.filter.FilterMarker

enum class HideAddedToAlbumAssets : FilterMarker {
    Hide,
    Show
}
