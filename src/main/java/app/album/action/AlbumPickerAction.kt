/*
 * A function object that, given an album, opens the asset picker and reports the picked assets
 * together with that album's id.
 */
package app.album.action

import android.content.Context
import app.album.ui.JsonPolymorphic
import app.space.SpaceContext
import app.space.ui2.SpaceNavigatorProxy
import cn.lorriren.domain.core.entity.Album
import cn.lorriren.domain.core.entity.AssetEntry

class AlbumPickerAction(private val sc: SpaceContext,
                        private val context: Context,
                        private val resultCallback: (Long, List<AssetEntry>) -> Unit) : (Album) -> Unit {
    override fun invoke(album: Album) {
        val assetListCallback = AlbumAssetsCallback(resultCallback = resultCallback, album = album)

        // A shared space is swapped for the user's own space, so picking draws on mySpace. When no
        // delegate is set, nothing opens and the callback never runs.
        SpaceNavigatorProxy.delegate?.openPick(
                if (sc.isSharedSpace) SpaceContext.mySpace() else sc,
                context, JsonPolymorphic.EmptyTypeB(), Int.MAX_VALUE, 0,
                assetListCallback, false)
    }
}
