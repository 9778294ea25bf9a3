/*
 * Builds the asset query for a tag, person or album, and loads the matching title on the shared
 * executor into albumNameResult. Each id setter stores its id and starts a title load right away.
 * The query uses the first non-zero id in the order tag, person, album. Title subscriptions are
 * kept in this class's own disposables8, which onCleared disposes before the parent is cleared.
 */
package app.photo.viewmodel

import cn.lorriren.domain.core.entity.AssetQuery

import androidx.lifecycle.MutableLiveData

import app.util3.Logger2
import app.util.executor.ExecutorHolder
import app.space.di.ServiceLocator
import app.asset.entry.AssetQueryManager
import app.domain.usecase.AlbumEditor
import app.domain.usecase.AlbumUseCase
import app.domain.usecase.TagQuery

import app.space.SpaceContext

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class TagPhotosViewModel(spaceContext: SpaceContext) : PhotosViewModel(spaceContext) {

    var albumEditMgr: AlbumEditor = ServiceLocator.getSpaceComponent(spaceContext).albumTags
    val renameResult = MutableLiveData<Boolean>()
    /**
     * Zero means unset for each of the three ids.
     */
    private var tagId: Long = 0
    private var personId: Long = 0
    private var albumId: Long = 0
    private val tagMgr: TagQuery = ServiceLocator.getSpaceComponent(spaceContext).tags
    private val albumMgr: AlbumUseCase = ServiceLocator.getSpaceComponent(spaceContext).albums
    private val disposables8 = CompositeDisposable()
    val albumNameResult = MutableLiveData<String>()

    fun setTagId(tagId: Long) {
        this.tagId = tagId
        loadTitle(tagId, false)
    }

    /**
     * For example, tagId 5 with personId 9 gives a tag-only query. With all three ids zero, the
     * query has no subject filter.
     */
    override fun createAssetQuery(): AssetQuery {
        val assetQuery = AssetQuery.create(spaceContext)
        if (tagId != 0L) {
            assetQuery.tagId(tagId)
        } else if (personId != 0L) {
            assetQuery.peopleId(personId)
        } else if (albumId != 0L) {
            assetQuery.albumId(albumId)

        }
        return assetQuery
    }

    override fun createAssetQueryManager(): AssetQueryManager {
        return ServiceLocator.getSpaceComponent(spaceContext).assetQueryMgr()
    }

    fun isSystemAlbum(): Boolean {
        // This is true only when albumId equals one of four fixed ids, so an unset albumId of 0
        // gives false.
        return this.albumId == 70001L || this.albumId == 5001L || this.albumId == 5003L || this.albumId == 6001L
    }

    fun loadTitle(subject: Long, isAlbum: Boolean) {
        // Runs on the executor. A missing album or tag yields an empty title instead of null.
        val titleObs = Observable.fromCallable {
            if (isAlbum) {
                // 70001 is the favourites album, which has a fixed title
                if (subject == 70001L) {
                    return@fromCallable "收藏"
                }
                var album = this.albumMgr.getAlbum(subject);
                return@fromCallable album?.name ?: ""
            } else return@fromCallable this.tagMgr.tagRepo.getTagById(subject)?.name ?: ""
        }
        // Errors go to the shared error handler, and the subscription is tracked so onCleared can
        // dispose it.
        disposables8.add(titleObs.subscribeOn(ExecutorHolder.getExecutor())
                .subscribe({ this.postCoverName(it) }, TagPhotosErrorHandler.INSTANCE))
    }

    fun onRenameError(e: Throwable) {
        Logger2.errorMsg("TagPhotosViewModel", "rename album err:")
    }

    private fun onModifyCoverError(e: Throwable) {
        Logger2.errorMsg("TagPhotosViewModel", "modify cover album err:")
    }

    fun postRenameResult(result: Boolean) {
        renameResult.postValue(result)
    }

    private fun postCoverName(result: String) {
        albumNameResult.postValue(result)
    }

    fun postAlbumNameResult(result: String, isAlbum: Boolean) {
        albumNameResult.postValue(result)
    }

    fun setPersonId(personId: Long) {
        this.personId = personId
        loadTitle(personId, false)
    }

    override fun onCleared() {
        // Disposing first stops pending title loads before the parent is cleared.
        disposables8.dispose()
        super.onCleared()
    }
}
