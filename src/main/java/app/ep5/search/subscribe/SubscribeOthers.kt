/*
 * Computes a count and preview thumbnails for each built-in search category, then posts them to
 * the view model as one section. invoke starts one coroutine per category kind in the caller's
 * scope. Each coroutine finds its entry in the shared defaultCategories list, asks the view model
 * for a preview, and writes the title and thumbnails into that entry. Only after every coroutine
 * has been joined is the changed list wrapped with a header and assigned to cardLiveData, so the
 * list is read after all writes.
 */
package app.ep5.search.subscribe

import app.album.model.HeaderData
import app.album.model.HeaderData.HeaderMenu.None
import app.ep5.search.subscribe.Ep5SearchViewModel.Companion.defaultCategories
import app.ep5.search.subscribe.SearchResultsAdapter.HeaderItem as CategoryFactory
import app.ep5.search.subscribe.SearchResultsAdapter.Item as CategoryItem
import app.ep5.search.subscribe.SearchResultsAdapter.OthersItem as CategoryList
import app.location2.MediaAlbum.Kind.CLOUD_FOLDER
import app.location2.MediaAlbum.Kind.FOLDER
import app.location2.MediaAlbum.Kind.GIF
import app.location2.MediaAlbum.Kind.LOCAL_ALL
import app.location2.MediaAlbum.Kind.NO_BACKUP
import app.location2.MediaAlbum.Kind.SCREENSHOT
import app.location2.MediaAlbum.Kind.VIDEO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import multidex.toListFromArray

/**
 * Fills count and thumbnails of every built-in category in parallel, then publishes the "other" section.
 */
class SubscribeOthers(private val viewModel: Ep5SearchViewModel) {

    /**
     * Suspends the caller until all seven category coroutines finish. They run in the given scope,
     * so cancelling that scope also cancels them, and a loader that never returns holds up the
     * publish step.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // Holds handles only for joining. The async call yields a Deferred, which is a Job, so it
        // fits this list, and its result is never read.
        val itemJobList = arrayListOf<Job>()
        itemJobList.add(
            scope.async {
                // Matches by albumId. If no default category has the video kind, firstOrNull
                // yields null and this coroutine ends without calling the loader. Each coroutine
                // writes only the first entry with its own kind, so no two of them write the same
                // entry.
                defaultCategories.firstOrNull {
                    it.albumId == VIDEO.value
                }?.also { category ->
                    val preview = viewModel.subscribeVideo()
                    // The title holds the count as text. For example, a preview with count 12 and
                    // hasMore false gives the title "12" and uses its bitmaps as thumbnails.
                    if (preview.hasMore.not()) {
                        category.title = preview.count.toString()
                        category.thumbnails = preview.bitmaps
                    } else {
                        // When the preview reports hasMore, the count is not shown; the entry gets
                        // "0" and no thumbnails. Every category below uses the same rule.
                        category.title = 0.toString()
                        category.thumbnails = emptyList()
                    }
                }
            }
        )

        itemJobList.add(
            scope.launch {
                defaultCategories.firstOrNull {
                    it.albumId == SCREENSHOT.value
                }?.also { category ->
                    val preview = viewModel.subscribeScreenshot()
                    if (preview.hasMore.not()) {
                        category.title = preview.count.toString()
                        category.thumbnails = preview.bitmaps
                    } else {
                        category.title = 0.toString()
                        category.thumbnails = emptyList()
                    }
                }
            }
        )

        itemJobList.add(
            scope.launch {
                defaultCategories.firstOrNull {
                    it.albumId == FOLDER.value
                }?.also { category ->
                    val preview = viewModel.loadFolderCovers()
                    if (preview.hasMore.not()) {
                        category.title = preview.count.toString()
                        category.thumbnails = preview.bitmaps
                    } else {
                        category.title = 0.toString()
                        category.thumbnails = emptyList()
                    }
                }
            }
        )
        itemJobList.add(
            scope.launch {
                defaultCategories.firstOrNull {
                    it.albumId == CLOUD_FOLDER.value
                }?.also { category ->
                    val preview = viewModel.loadCloudFolderCovers()
                    if (preview.hasMore.not()) {
                        category.title = preview.count.toString()
                        category.thumbnails = preview.bitmaps
                    } else {
                        category.title = 0.toString()
                        category.thumbnails = emptyList()
                    }
                }
            }
        )

        itemJobList.add(
            scope.launch {
                defaultCategories.firstOrNull {
                    it.albumId == GIF.value
                }?.also { category ->
                    val preview = viewModel.loadGifs()
                    if (preview.hasMore.not()) {
                        category.title = preview.count.toString()
                        category.thumbnails = preview.bitmaps
                    } else {
                        category.title = 0.toString()
                        category.thumbnails = emptyList()
                    }
                }
            }
        )

        itemJobList.add(
            scope.launch {
                defaultCategories.firstOrNull {
                    it.albumId == NO_BACKUP.value
                }?.also { category ->
                    val preview = viewModel.loadNoBackup()
                    if (preview.hasMore.not()) {
                        category.title = preview.count.toString()
                        category.thumbnails = preview.bitmaps
                    } else {
                        category.title = 0.toString()
                        category.thumbnails = emptyList()
                    }
                }
            }
        )

        itemJobList.add(
            scope.launch {
                defaultCategories.firstOrNull {
                    it.albumId == LOCAL_ALL.value
                }?.also { category ->
                    val preview = viewModel.loadLocalPhotos()
                    if (preview.hasMore.not()) {
                        category.title = preview.count.toString()
                        category.thumbnails = preview.bitmaps
                    } else {
                        category.title = 0.toString()
                        category.thumbnails = emptyList()
                    }
                }
            }
        )

        // Joins in start order. This suspends until each job is complete, so the list below is
        // read only after every title and thumbnail write has been made.
        itemJobList.forEach { it.join() }
        // Wraps the whole defaultCategories list, including entries whose loader found nothing,
        // into the single list item of the section.
        val categories = CategoryList(toListFromArray(defaultCategories))
        val newList = arrayListOf<CategoryItem>().apply {
            // The header comes first, then the category list, so the section is a titled block of
            // two items. None gives the header no menu.
            add(CategoryFactory.create(HeaderData(title = "其他", headerMenu = None, null)))
            add(categories)
        }
        // Replaces the whole card list with these two items rather than appending to it.
        viewModel.cardLiveData.value = newList
    }
}
