/*
 * Positive-button handler for the dialog built by RemoveMediaFromAlbumAction. It first runs
 * onComplete. It then asks the space's tagRelationWriter for addToAlbumBatch with the album id and
 * the assets' local ids, and reports the Boolean result on the main thread.
 */
package app.album.action

import android.content.DialogInterface
import cn.lorriren.domain.core.entity.AssetEntry
import app.space.di.ServiceLocator
import io.reactivex.android.schedulers.AndroidSchedulers

class RemoveFromAlbumClick(private val onComplete: (() -> Unit)?,
                           private val action: RemoveMediaFromAlbumAction,
                           private val albumId: Long,
                           private val assets: List<AssetEntry>,
                           private val resultCallback: ((Boolean) -> Unit)?) : (DialogInterface, Int) -> Unit {

    override fun invoke(dialog: DialogInterface, which: Int) {
        if (onComplete != null) {
            onComplete!!()
        }

        val tagCase = ServiceLocator.getSpaceComponent(this.action.spaceContext).tagRelationWriter()
        tagCase.addToAlbumBatch(albumId, assets.map { it.asset.localId }).observeOn(AndroidSchedulers.mainThread()).subscribe { res -> notifyResult(resultCallback, res) }
    }

    companion object {
        /**
         * Null-safe wrapper, so an absent resultCallback simply drops the result.
         */
        private fun notifyResult(callback: ((Boolean) -> Unit)?, value: Boolean) {
            if (callback != null) {
                callback(value)
            }
        }
    }
}
