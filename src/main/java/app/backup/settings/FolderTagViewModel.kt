/*
 * Builds selectable rows for choosing what to auto-back up from tags, folders and people. Each row
 * is marked selected when the auto-backup checker reports its tag id or path as backed up, and
 * every list sorts selected rows first. Services come from the default component, and tag asset
 * counts are queried in the user's own space. Lists are kept in items and posted through
 * itemsLiveData; publishCachedItems and publishItems post the stored items field, so storeItems,
 * updateItems or cacheTags must be called before them.
 */
package app.backup.settings

import androidx.lifecycle.ViewModel
import app.asset.entry.AssetQueryManager
import app.asset.entry.TagStore
import app.domain.people.Person
import app.space.SpaceContext
import app.domain.usecase.AlbumUseCase
import app.domain.usecase.AutoBackupChecker
import app.space.di.ServiceLocator
import app.ui.select.SelectableAssetItem
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.Folder
import cn.lorriren.domain.core.entity.Tag
import androidx.lifecycle.MutableLiveData
import io.reactivex.Observable
import io.reactivex.SingleSource
import io.reactivex.disposables.Disposable

class FolderTagViewModel : ViewModel() {

    val spaceContext = SpaceContext.mySpace()
    val itemsLiveData = MutableLiveData<List<SelectableAssetItem<*>>>()
    var disposable: Disposable? = null
    var items: List<SelectableAssetItem<*>>? = null

    val pathChecker: AutoBackupChecker = ServiceLocator.defaultComponent().autoBackupChecker()
    val tagRepository: TagStore = ServiceLocator.defaultComponent().tagStore()
    val assetRepository: AssetQueryManager = ServiceLocator.defaultComponent().assetQueryManager()
    val albumRepository: AlbumUseCase = ServiceLocator.defaultComponent().albumUseCase()

    override fun onCleared() {
        disposable?.dispose()
    }

    /**
     * Returns the tag store's full tag list; trigger is not read.
     */
    fun loadAllTags(trigger: Int) = tagRepository.getAllTags()

    /**
     * Keeps album tags whose album exists and is not deleted, plus the favourite tag 70001, and
     * drops every other tag. Each kept tag's cover is its first tagged asset and its position is
     * its asset count. The sort puts selected rows first, then the favourite tag, then higher
     * counts: unselected counts 5 and 12 give 12 - 5 = 7, so 12 sorts ahead.
     */
    fun loadTags(all: List<Tag>): ArrayList<SelectableAssetItem<*>> =
        all.mapNotNull { tag ->
            // 100 marks an album tag; otherwise only the favourite tag (70001) is kept
            if (tag.type == 100) {
                val album = albumRepository.getAlbum(tag.id)
                    ?: return@mapNotNull null
                if (album.isDeleted) {
                    return@mapNotNull null
                }
            } else if (tag.id != 70001L) {
                return@mapNotNull null
            }
            val count = assetRepository.queryAll(
                AssetQuery.create(spaceContext).tagId(tag.id)
            )
            // No tagged assets means no cover and a position of 0.
            val cover = if (count.isEmpty()) null else count.first() to count.size
            SelectableAssetItem(
                tag,
                cover?.first,
                path = null,
                title = tag.name,
                position = cover?.second ?: 0,
                selected = pathChecker.isAlbumAutoBackup(tag.id)
            )
        }.toCollection(ArrayList<SelectableAssetItem<*>>(all.size)).apply {
            sortWith { o1, o2 ->
                when {
                    // 选中的排在前面
                    o1.selected && !o2.selected -> -1
                    o2.selected && !o1.selected -> 1
                    // 喜爱相册排最前面
                    (o1.value as Tag).id == 70001L -> -1
                    (o2.value as Tag).id == 70001L -> 1
                    else -> o2.position - o1.position
                }
            }
        }

    /**
     * The cover is looked up only when coverAssetId is non-empty. Selection is checked by folder
     * path, and rows sort selected first, then by assetCount descending.
     */
    fun loadFolders(all: List<Folder>): List<SelectableAssetItem<Folder>> =
        all.mapTo(ArrayList<SelectableAssetItem<Folder>>()) {
            val cover = when {
                it.coverAssetId.isNullOrEmpty() -> null
                else -> ServiceLocator.defaultComponent().assetEntryStore().getFirstEntryByAssetId(
                    it.coverAssetId.toString()
                )
            }
            SelectableAssetItem(
                value = it,
                asset = cover,
                path = null,
                title = it.title,
                position = it.assetCount,
                selected = pathChecker.isPathAutoBackup(it.path)
            )
        }.apply {
            sortWith { o1, o2 ->
                when {
                    // 选中的排在前面
                    o1.selected && !o2.selected -> -1
                    o2.selected && !o1.selected -> 1
                    else -> o2.value!!.assetCount - o1.value!!.assetCount
                }

                // 个数降序排列
            }
        }

    /**
     * Converts each person to a row, collects the rows into one list, and sorts that list in place
     * with compareByCount. An empty input emits an empty list.
     */
    fun mapPeople(people: List<Person>): SingleSource<List<SelectableAssetItem<Person>>> {
        return Observable.fromIterable(people)
            .map {
                toPersonItem(it)
            }
            .toList()
            .map<List<SelectableAssetItem<Person>>> {
                it.sortWith { o1, o2 -> compareByCount(o1, o2) }
                it
            }
    }

    /**
     * A person's selection is checked by using the person's id, as a string, as the path key. The
     * row image comes from the cover asset's resource path.
     */
    fun toPersonItem(p: Person): SelectableAssetItem<Person> {
        return SelectableAssetItem(
            value = p,
            asset = null,
            path = p.coverAsset()?.resourcePath,
            title = p.name(),
            position = p.count,
            selected = pathChecker.isPathAutoBackup(p.id().toString())
        )
    }

    /**
     * Posts the stored items, not the argument.
     */
    fun publishCachedItems(items: List<SelectableAssetItem<*>>) {
        itemsLiveData.postValue(this.items)
    }

    fun storeItems(items: List<SelectableAssetItem<*>>) {
        this.items = items
    }

    fun updateItems(items: List<SelectableAssetItem<*>>) {
        this.items = items
    }

    fun cacheTags(tags: ArrayList<SelectableAssetItem<*>>) {
        this.items = tags
    }

    fun publishTags(tags: ArrayList<SelectableAssetItem<*>>) {
        itemsLiveData.postValue(tags)
    }

    /**
     * Selected rows sort first; otherwise a higher position sorts earlier, because the result is
     * o2.position minus o1.position.
     */
    fun <T : Any> compareByCount(
        o1: SelectableAssetItem<T>,
        o2: SelectableAssetItem<T>
    ): Int {
        val selectedDiff = when {
            // 选中的排在前面
            o1.selected && !o2.selected -> -1
            o2.selected && !o1.selected -> 1
            else -> null
        }
        return selectedDiff ?: (o2.position - o1.position)
    }

    /**
     * Like publishCachedItems, this posts the stored items field and ignores the argument.
     */
    fun publishItems(items: List<SelectableAssetItem<*>>) {
        itemsLiveData.postValue(this.items)
    }

}
