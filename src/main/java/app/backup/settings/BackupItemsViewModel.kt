/*
 * Turns groups of download tasks, each tied to a space context, into one flat list of error rows
 * for display. createGroup wraps tasks in an Item, toBackupGroups expands Items into
 * BackupErrorItem rows, and publishGroups posts the rows to groupsLiveData.
 */
package app.backup.settings

import androidx.lifecycle.ViewModel
import app.backup.DownloadTask
import app.space.SpaceContext
import app.space.di.ServiceLocator
import app.ui.select.BackupErrorItem
import app.util3.FileUtils2
import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.Disposable

class BackupItemsViewModel : ViewModel() {
    val groupsLiveData = MutableLiveData<List<BackupErrorItem>>()
    var disposable: Disposable? = null
    var tagIds: List<Long>? = null
    fun createGroup(spaceContext: SpaceContext, items: List<DownloadTask>): Item =
        Item(spaceContext, items)
    /**
     * Disposes any subscription stored in disposable when the view model is destroyed, so its work
     * stops with the screen.
     */
    override fun onCleared() {
        disposable?.dispose()
    }

    /**
     * Every element must be an Item or the cast throws; rows come out group by group, tasks in
     * their original order, and an empty array yields an empty list.
     */
    fun toBackupGroups(lists: Array<Any>): List<BackupErrorItem> {
        val results = ArrayList<ArrayList<BackupErrorItem>>(
            lists.size
        )
        lists.map {
            val group = it as Item
            val backupItems = ArrayList<BackupErrorItem>()
            // The entry store is looked up per group, so each task's path is resolved in the store
            // of its own group's space.
            val assetRepo = ServiceLocator.component(group.spaceContext).assetEntryStore()
            group.items.forEach {
                val path = it.path
                val entry = if (path != null) {
                    assetRepo.getEntry(path)
                } else null

                val backupItem = BackupErrorItem(
                    it.path,
                    path,
                    entry,
                    it.errorCode,
                    group.spaceContext
                ).apply {
                    // A null error message becomes an empty note.
                    note = it.errorMessage ?: ""
                }
                // An entry with no resource path gets a fixed label instead of a file name, and a
                // missing entry gets fixed labels for both name and size.
                if (entry != null) {
                    if (entry.resourcePath == null) {
                        backupItem.extra = "本地文件不存在"
                    } else {
                        backupItem.extra = FileUtils2.getFileName(entry.resourcePath)
                    }
                    backupItem.detail = FileUtils2.formatFileSize(entry.asset.size)
                } else {
                    backupItem.extra = "未知照片"
                    backupItem.detail = "未知大小"
                }

                backupItems.add(backupItem)
            }
            backupItems
        }.also { results.addAll(it) }
        return results.flatten()
    }

    data class Item(
        val spaceContext: SpaceContext,
        val items: List<DownloadTask>
    ) {
    }

    /**
     * postValue allows calls from a background thread; LiveData delivers the rows later on the
     * main thread.
     */
    fun publishGroups(backupItems: List<BackupErrorItem>) {
        groupsLiveData.postValue(backupItems)
    }
}
