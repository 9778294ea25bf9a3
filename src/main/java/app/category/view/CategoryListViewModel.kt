/*
 * Builds the category list for one space and exposes it as LiveData. At construction it subscribes
 * once to tags of type 4 and turns each tag that has assets into a MediaItem. That item carries a
 * thumbnail of the tag's first asset and the tag's asset count. The work runs inside map, so the
 * asset queries run on whatever thread the tag stream emits on. postValue then hands the result to
 * main-thread observers. Errors are only logged, and the subscription is disposed in onCleared.
 */
package app.category.view

import androidx.lifecycle.MutableLiveData

import app.space.di.ServiceLocator
import app.domain.usecase.AssetQueryUseCase
import app.domain.usecase.TagQuery
import app.space.SpaceContext
import app.location2.MediaItem
import app.space.ui2.SpaceViewModel
import app.util3.Logger2
import app.util2.CommonUtils.compareNullable

import cn.lorriren.domain.core.entity.AssetEntryPresenter
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.Tag

class CategoryListViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
    val tag = "CategoryListViewModel"
    val tagRepository: TagQuery
    val assetEntryManager: AssetQueryUseCase

    val categories = MutableLiveData<List<MediaItem>>()

    init {
        tagRepository = ServiceLocator.getSpaceComponent(spaceContext).tags
        ServiceLocator.getSpaceComponent(spaceContext).tagStore()
        ServiceLocator.getSpaceComponent(spaceContext).assetEntryStore()
        assetEntryManager = ServiceLocator.getSpaceComponent(spaceContext).getTagIndex()
        // Each emission of the tag stream rebuilds and reposts the whole list.
        disposables.add(tagRepository.getTagsByType(4)
            .map {
                loadCategories(spaceContext, it)
            }
            .subscribe(
                {
                    postCategories(it)
                },
                {
                    logError(it)
                }
            ))
    }

    override fun onCleared() {
        disposables.dispose()
        disposables.clear()
    }

    private fun loadCategories(spaceContext: SpaceContext, tags: List<Tag>): List<MediaItem> {
        val categories = ArrayList<MediaItem>()
        val onlyCategory = ArrayList<Tag>()
        tags.forEach {
            // Tags with id 33 or 99 are left out of the grid.
            if (it.id == 33L || it.id == 99L) {
                return@forEach
            }
            onlyCategory.add(it)
        }
        onlyCategory.forEach {
            val assetEntries = assetEntryManager.queryAssets(
                AssetQuery.create(spaceContext).tagId(it.id)
            )
            // Tags with no assets are dropped, and the first asset supplies a 360 by 360
            // thumbnail.
            if (assetEntries.isNotEmpty()) {
                val mediaUri = AssetEntryPresenter.getAssetThumbUri(assetEntries[0], 360, 360)
                categories.add(MediaItem(it.id, it.name, mediaUri, 1)
                    .apply {
                        // position holds the asset count and is the only sort key below.
                        position = assetEntries.size
                    })
            }
        }

        // Sorts by asset count, largest first, by comparing o2 before o1; for example, counts 3,
        // 10, 7 end up as 10, 7, 3.
        if (categories.size > 1) {
            categories.sortWith(Comparator { o1, o2 ->
                compareNullable(
                    Integer.valueOf(o2.position),
                    Integer.valueOf(o1.position)
                )
            })
        }
        return categories
    }

    private fun postCategories(categories: List<MediaItem>) {
        // postValue may be called off the main thread; observers see only the latest value if
        // several are posted before the main thread runs.
        this.categories.postValue(categories)
    }

    private fun logError(t: Throwable) {
        Logger2.errorReport(tag, t)
    }

}
