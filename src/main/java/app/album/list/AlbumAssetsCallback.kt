package app.album.list

import app.photos.space.router.Router
import cn.lorriren.domain.core.entity.AssetEntry
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Picker callback: adds the chosen assets to the album, then opens that album.
 */
class AlbumAssetsCallback(
    private val parentFragment: AlbumListFragment
) : (Long, MutableList<AssetEntry>) -> Unit {

    override fun invoke(albumId: Long, assets: MutableList<AssetEntry>) {
        assets.map { it.asset.localId }.let {
            parentFragment.spaceDetector.albumRepository().addAssetsToAlbum(albumId, it)
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ openAlbumAfterAdd(parentFragment, albumId) }, ThrowableIgnoreConsumer)
    }

    companion object {
        private fun openAlbumAfterAdd(fragment: AlbumListFragment, albumId: Long) {
            Router.route(fragment, "//photos/album", null)
                .apply { intent.putExtra("albumId", albumId) }.start()
        }
    }
}
