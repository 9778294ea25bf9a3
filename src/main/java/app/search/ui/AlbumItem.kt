/*
 * Holds an album with its cover model and the number of its assets.
 */
package app.search.ui

import cn.lorriren.domain.core.entity.Album
import app.glide.asset.AssetEntryModel

internal class AlbumItem(
        val album: Album,
        val cover: AssetEntryModel?,
        val count: Int
)
