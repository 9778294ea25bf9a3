/*
 * Applies one album edit request on the IO scheduler and reports the outcome as an Observable of
 * Boolean. Each request is first published as a change. A delete request then removes the album's
 * tag. Any other request loads the album, lets the request mutate it and writes it back.
 */
package app.domain.usecase

import android.util.Log
import app.asset.entry.ChangeRelay
import app.asset.entry.TagStore
import app.asset.extra.AlbumDao
import app.helper.StringBuilderHelper
import cn.lorriren.domain.core.entity.AlbumEditReq
import io.reactivex.Observable

class AlbumEditor(
    private val tagStore: TagStore,
    private val albumRepository: AlbumDao,
    private val changeMgr: ChangeRelay
) {

    /**
     * edit album meta data
     */
    fun editAlbum(
        req: AlbumEditReq
    ): Observable<Boolean> {
        return StringBuilderHelper.subscribeStreamOnIo(
            Observable.just(0)
                .map {
                    // The change is published before any write, so it goes out even when the later
                    // delete or update throws.
                    changeMgr.publishChange(req.describe())

                    when (req) {
                        is AlbumEditReq.AlbumDelete -> {
                            val tagId = req.albumId
                            Log.d("AlbumEditMgr", "deleteTag tag: $tagId")
                            tagStore.deleteTag(tagId)
                        }
                        else -> {
                            val album = albumRepository.get(req.albumId)
                            // A missing album is skipped without error and still yields true.
                            if (album != null) {
                                req.apply(album)
                                albumRepository.update(album)
                            }
                        }
                    }

                    // Any exception thrown inside map is turned into false by onErrorReturnItem,
                    // so the stream emits false instead of an error.
                    true
                }
                .onErrorReturnItem(false),
            "just(0)\n                \u2026ribeOn(EpSchedulers.io())"
        )
    }
}
