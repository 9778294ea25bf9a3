/*
 * Builds the asset query for a photo list from a set of mutually exclusive filter fields, and
 * publishes a title for the list through cityTitleResult. Callers set a filter through one of the
 * setters; each setter stores its value and immediately posts a title, such as a path's last
 * segment, a fixed label or a city name. The fields are read only when createAssetQuery runs, so a
 * setter affects the next query that is built. setLocationIds also subscribes to a location stream
 * through the base class's disposables, which onCleared disposes.
 */
package app.photo.viewmodel

import android.text.TextUtils

import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.Location

import java.io.File

import androidx.lifecycle.MutableLiveData
import app.util2.z_2

import account.entity.UserProfileManager
import app.util3.Logger2
import app.space.di.ServiceLocator
import app.asset.entry.AssetQueryManager
import app.domain.usecase.LocationUseCase

import app.space.SpaceContext

open class CommonPhotosViewModel(spaceContext: SpaceContext) : PhotosViewModel(spaceContext) {

    /**
     * These flags are checked in the fixed order video, gif, screenshot, trash, then the later
     * fields; only the first match shapes the query.
     */
    internal var videoOnly: Boolean = false
    internal var gifOnly: Boolean = false
    internal var screenshotOnly: Boolean = false
    var trashOnly: Boolean = false
    internal var localOnly: Boolean = false
    /**
     * Null means no location filter. A non-null empty set still takes the location branch, adds no
     * location, and skips every later branch.
     */
    internal var locationIds: Set<String>? = null
    internal var path: String? = null
    internal var cloudPath: String? = null
    /**
     * This is only consulted when no earlier filter matched, and localOnly is reached only when
     * this is false.
     */
    open var isPhotoLibFilterEnabled = true
    private val locationMgr: LocationUseCase = ServiceLocator.getSpaceComponent(spaceContext).locationUseCase()
    val cityTitleResult: MutableLiveData<String> = MutableLiveData()

    init {
        // Initialises the space component as soon as the view model is constructed.
        ServiceLocator.getSpaceComponent(spaceContext).eagerInit()

    }

    override fun onCleared() {
        super.onCleared()
        // Disposes the location subscription that setLocationIds added.
        disposables.dispose()
    }

    fun setCloudPath(cloudPath: String) {
        this.cloudPath = cloudPath
        Logger2.debug(TAG, "cloudPath:" + cloudPath)
        val file = File(this.cloudPath!!)

        // The title is the last path segment, for example "/sdcard/DCIM/Camera" gives "Camera".
        // postValue lets this run off the main thread.
        val name = file.name
        cityTitleResult.postValue(name)
    }

    /**
     * Uses an if/else chain, so at most one filter applies. With no field set and
     * isPhotoLibFilterEnabled true, a non-shared space gets the whitelist filter and a shared
     * space gets an unfiltered query.
     */
    public override fun createAssetQuery(): AssetQuery {
        val assetQuery = AssetQuery.create(spaceContext)
        if (videoOnly) {
            assetQuery.filterVideo()
        } else if (gifOnly) {
            assetQuery.isGif(true)
        } else if (screenshotOnly) {
            assetQuery.screenShot(true)
        } else if (trashOnly) {
            // The cutoff is z_2.a() minus trashShowDays in milliseconds, computed in Long. For
            // example, 30 days gives 30*24*60*60*1000 = 2,592,000,000. Deleted rows must be
            // included, or trash would be empty.
            assetQuery.cloudStatus(404)
                    .excludeDeleted(false)
                    .deletedAfter(z_2.a() - 1L * UserProfileManager.getProfile().trashShowDays.toLong() * 24L * 60L * 60L * 1000L)

        } else if (locationIds != null) {
            // The field is a mutable var, so it is re-read with !! inside the null-checked branch.
            for (locationId in locationIds!!) {
                assetQuery.addLocation(locationId)
            }
        } else if (!TextUtils.isEmpty(path)) {
            // Filters on exactly one path.
            assetQuery.notDistinct().filterPath(setOf(path))
        } else if (!TextUtils.isEmpty(cloudPath)) {
            assetQuery.notDistinct().filterCloudPath(setOf(cloudPath))
        } else if (isPhotoLibFilterEnabled) {
            if (!spaceContext.isSharedSpace) {
                assetQuery.filterPhotoLibWhiteList()
            }
        } else if (localOnly) {
            assetQuery.filterLocalOnly()
        }
        return assetQuery
    }

    override fun createAssetQueryManager(): AssetQueryManager {
        return ServiceLocator.getSpaceComponent(spaceContext).assetQueryMgr()
    }

    /**
     * These setters set a flag but never clear the others, so an earlier higher-priority flag
     * still wins. For example, enableVideoFilter followed by enableGifFilter still gives a video
     * query.
     */
    fun enableGifFilter() {
        gifOnly = true
        cityTitleResult.postValue("动图GIF")
    }

    fun enableScreenshotFilter() {
        screenshotOnly = true
        cityTitleResult.postValue("截屏")
    }

    fun enableVideoFilter() {
        videoOnly = true
        cityTitleResult.postValue("视频")
    }

    fun setLocationIds(locationIds: ArrayList<String>) {
        // Copying into a HashSet drops duplicate ids. elementAt(0) then takes the first id in the
        // set's iteration order, which need not be the list's first element, and it throws on an
        // empty list.
        this.locationIds = HashSet(locationIds)
        disposables.add(locationMgr.observeLocation(this.locationIds!!.elementAt(0))
                .subscribe({ this.postCityName(it) }))
    }

    fun setPath(path: String) {
        this.path = path
        Logger2.debug(TAG, "path:" + path)
        val file = File(this.path!!)
        val name = file.name
        cityTitleResult.postValue(name)
    }

    fun postCityName(it: Location) {

        // The location's correctCity becomes the list title.
        cityTitleResult.postValue(it.correctCity)
    }

    companion object {
        private val TAG = "CommonPhotosViewModel"
    }
}
