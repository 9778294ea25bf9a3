package app.ep5.search.subscribe

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.MutableLiveData
import app.location2.MediaAlbum
import app.space.SpaceContext
import app.space.ui2.SpaceViewModelWithScope
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.Folder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit

/**
 * The search tab's model: the built-in categories of the space (videos, screenshots, folders,
 * GIFs, photos not backed up, local photos), each with its count and up to four thumbnails,
 * published as the tab's cards through SubscribeOthers.
 */
class Ep5SearchViewModel(spaceContext: SpaceContext) : SpaceViewModelWithScope(spaceContext) {
    internal val cardLiveData = MutableLiveData<List<SearchResultsAdapter.Item>>()

    /** Counts every category again and publishes the cards on the main thread when all are done. */
    fun loadCategories() {
        scope.launch(Dispatchers.Main) { SubscribeOthers(this@Ep5SearchViewModel)(this) }
    }

    suspend fun subscribeVideo(): CategoryPreview = preview { AssetQuery.create(spaceContext).filterVideo() }

    suspend fun subscribeScreenshot(): CategoryPreview = preview { AssetQuery.create(spaceContext).screenShot(true) }

    suspend fun loadGifs(): CategoryPreview = SubscribeGifContinuation(this)() as CategoryPreview

    suspend fun loadNoBackup(): CategoryPreview = SubscribeNoBackupContinuation(this)() as CategoryPreview

    suspend fun loadLocalPhotos(): CategoryPreview = SubscribeLocalAllContinuation(this)() as CategoryPreview

    /** The device's folders. */
    suspend fun loadFolderCovers(): CategoryPreview = SubscribeFolderContinuation(this)() as CategoryPreview

    /** The folders the backed-up photos came from. */
    suspend fun loadCloudFolderCovers(): CategoryPreview = SubscribeCloudFolderContinuation(this)() as CategoryPreview

    private suspend fun preview(query: () -> AssetQuery): CategoryPreview = withContext(Dispatchers.IO) {
        val entries = spaceComponent.assetQueryMgr().queryAll(query())
        CategoryPreview(entries.size, thumbnails(entries))
    }

    /**
     * Folders come from the space's folder manager, whose first list can take a while; a manager
     * that gives none in time leaves the category uncounted (hasMore).
     */
    private suspend fun folderPreview(cloud: Boolean): CategoryPreview = withContext(Dispatchers.IO) {
        val folderMgr = spaceComponent.folderRepository()
        val folders: List<Folder> = runCatching {
            (if (cloud) folderMgr.queryFolders() else folderMgr.loadFolders()).firstOrError().timeout(FOLDER_WAIT_SECONDS, TimeUnit.SECONDS).blockingGet()
        }.getOrNull() ?: return@withContext CategoryPreview(0, emptyList(), true)
        val ids = folders.mapNotNull { it.coverAssetId }
        val covers = if (ids.isEmpty()) emptyList() else spaceComponent.assetQueryMgr().queryAll(AssetQuery.create(spaceContext).assetIds(ids))
        CategoryPreview(folders.size, thumbnails(covers))
    }

    /** A small decoded copy of the first local files, at most four (the cover grid's cells). */
    private fun thumbnails(entries: List<AssetEntry>): List<Bitmap> =
        entries.asSequence().mapNotNull { it.resourcePath }.mapNotNull { path ->
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(path, bounds)
            var sample = 1
            while (bounds.outWidth / (sample * 2) >= THUMBNAIL_SIZE && bounds.outHeight / (sample * 2) >= THUMBNAIL_SIZE) sample *= 2
            BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
        }.take(4).toList()

    /** A category's count and thumbnails; hasMore when it could not be counted whole. */
    class CategoryPreview(val count: Int, val bitmaps: List<Bitmap>, val hasMore: Boolean = false)

    companion object {
        private const val THUMBNAIL_SIZE = 64
        private const val FOLDER_WAIT_SECONDS = 3L

        /** The built-in categories in the order the tab shows them; SubscribeOthers fills each in place. */
        val defaultCategories = arrayOf(
            MediaAlbum(MediaAlbum.Kind.VIDEO.value, null, 0),
            MediaAlbum(MediaAlbum.Kind.SCREENSHOT.value, null, 0),
            MediaAlbum(MediaAlbum.Kind.FOLDER.value, null, 0),
            MediaAlbum(MediaAlbum.Kind.CLOUD_FOLDER.value, null, 0),
            MediaAlbum(MediaAlbum.Kind.GIF.value, null, 0),
            MediaAlbum(MediaAlbum.Kind.NO_BACKUP.value, null, 0),
            MediaAlbum(MediaAlbum.Kind.LOCAL_ALL.value, null, 0)
        )

        internal suspend fun subscribeGif(vm: Ep5SearchViewModel, continuation: Any): CategoryPreview =
            vm.preview { AssetQuery.create(vm.spaceContext).isGif(true) }

        internal suspend fun subscribeNoBackup(vm: Ep5SearchViewModel, continuation: Any): CategoryPreview =
            vm.preview { AssetQuery.create(vm.spaceContext).filterLocalOnly() }

        internal suspend fun subscribeLocalAll(vm: Ep5SearchViewModel, continuation: Any): CategoryPreview =
            vm.preview { AssetQuery.create(vm.spaceContext).filterLocal() }

        internal suspend fun subscribeFolder(vm: Ep5SearchViewModel, continuation: Any): CategoryPreview = vm.folderPreview(false)

        internal suspend fun subscribeCloudFolder(vm: Ep5SearchViewModel, continuation: Any): CategoryPreview = vm.folderPreview(true)
    }
}
