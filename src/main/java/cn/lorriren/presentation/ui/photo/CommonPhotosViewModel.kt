/*
 * Builds the asset query behind a photo list from a set of mode flags, and keeps a title LiveData
 * in step with the chosen mode. The enable and select methods only store a flag, ids or a path and
 * post a title. createAssetQuery reads that state when asked, and the first matching branch
 * decides the filter. The setters never clear each other, so callers use reset before switching
 * modes.
 */
package cn.lorriren.presentation.ui.photo

import androidx.lifecycle.MutableLiveData
import android.text.TextUtils
import app.space.di.ServiceLocator
import app.space.SpaceContext
import app.asset.entry.AssetQueryManager
import app.photo.viewmodel.PhotosViewModel
import cn.lorriren.domain.core.entity.AssetQuery
import account.entity.UserProfileManager
import app.util2.z_2

open class CommonPhotosViewModel(spaceContext: SpaceContext) : PhotosViewModel(spaceContext) {
    private var videoMode = false
    private var gifMode = false

    open var libMode = true

    private var screenShotMode = false
    var recentlyDeletedMode = false

    private var locationIds: Set<String>? = null

    private val location = ServiceLocator.getSpaceComponent(spaceContext).locationUseCase()
    private val folders = ServiceLocator.getSpaceComponent(spaceContext).folderRepository()

    private var path: String? = null

    val title = MutableLiveData<String>()

    /**
     * Branch order sets priority: with videoMode and locationIds both set, only filterVideo
     * applies. If no branch matches, the query gets no extra filter.
     */
    override fun createAssetQuery(): AssetQuery {
        val query = AssetQuery.create(spaceContext)
        when {
            videoMode -> {
                query.filterVideo()
            }
            gifMode -> {
                query.isGif(true)
            }
            screenShotMode -> {
                query.screenShot(true)
            }
            recentlyDeletedMode -> {
                // deleted assets that are still within the user's retention period
                val deletedQuery = query.cloudStatus(404)
                    .excludeDeleted(false)
                val retainDays = UserProfileManager.getProfile().trashShowDays
                // toLong runs first so the product is computed as a Long; 30 days gives
                // 2,592,000,000 ms, which is above Int's maximum.
                val retainRange = (retainDays.toLong() * 24 * 60 * 60 * 1000)
                deletedQuery.deletedAfter(z_2.a() - retainRange)
            }
            locationIds != null -> {
                locationIds!!.forEach {
                    query.addLocation(it)
                }
            }
            !TextUtils.isEmpty(path) -> {
                query.notDistinct().filterPath(setOf(path!!))
            }
            // libMode defaults to true, so a fresh model in a non-shared space with no other mode
            // ends up here.
            libMode && !spaceContext.isSharedSpace -> {
                query.filterPhotoLibWhiteList()
            }
        }
        return query
    }

    final override fun createAssetQueryManager(): AssetQueryManager {
        return ServiceLocator.getSpaceComponent(spaceContext).assetQueryMgr()
    }

    fun enableVideoMode() {
        videoMode = true
        title.postValue("视频")
    }

    fun enableGifMode() {
        gifMode = true
        title.postValue("动图GIF")
    }

    fun enableScreenShotMode() {
        screenShotMode = true
        title.postValue("截屏")
    }

    fun selectLocation(locationIds: ArrayList<String>) {
        this.locationIds = HashSet(locationIds)
        // The title is taken from one element of the set, and HashSet does not define which; an
        // empty list makes elementAt throw.
        val id = this.locationIds!!.elementAt(0)
        // The subscription goes into disposables, which onCleared disposes.
        disposables.add(location.observeLocation(id).subscribe {
            title.postValue(it.correctCity)
        })
    }

    fun selectFolder(path: String) {
        this.path = path
        val f = folders.findFolder(path)
        // An unknown path gives an empty title.
        title.postValue(f?.title ?: "")
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    open fun reset() {
        libMode = true
        videoMode = false
        gifMode = false
        screenShotMode = false
        recentlyDeletedMode = false
        locationIds = null
        path = null
    }
}
