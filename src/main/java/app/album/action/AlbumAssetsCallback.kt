/*
 * Adapts a picker result into the two-argument callback, pairing the picked assets with the album
 * this object was built for.
 */
package app.album.action

import app.album.ui.AssetListCallback
import cn.lorriren.domain.core.entity.Album
import cn.lorriren.domain.core.entity.AssetEntry

class AlbumAssetsCallback(val resultCallback: (Long, List<AssetEntry>) -> Unit,
                          val album: Album) : AssetListCallback() {
    override fun onResult(assetEntries: List<AssetEntry>) {
        // album.id is read at result time.
        resultCallback.invoke(album.id, assetEntries)
    }
}
