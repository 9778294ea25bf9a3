/*
 * Takes an album id and a list of assets, adds the assets' local ids to that album through the
 * fragment's space detector, and then opens the album page for that id on the main thread.
 */
package app.album.list

import app.router.Router
import cn.lorriren.domain.core.entity.AssetEntry
import io.reactivex.android.schedulers.AndroidSchedulers

class AlbumAssetsCallback(
    private val parentFragment: AlbumListFragment
) : (Long, List<AssetEntry>) -> Unit {

    override fun invoke(albumId: Long, assets: List<AssetEntry>) {
        // Only each entry's local id is passed on. If the add fails, the error goes to
        // ThrowableIgnoreConsumer.INSTANCE and no page opens.
        assets.map { it.asset.localId }.let {
            parentFragment.spaceDetector.tagRelationWriter().addToAlbum(albumId, it)
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ openAlbumAfterAdd(parentFragment, albumId) }, ThrowableIgnoreConsumer.INSTANCE)
    }

    companion object {
        private fun openAlbumAfterAdd(fragment: AlbumListFragment, albumId: Long) {
            Router.build(fragment, "//photos/album", null)
                .apply { intent.putExtra("albumId", albumId) }.open()
        }
    }
}
