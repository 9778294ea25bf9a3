/*
 * Loads a space's folders from its folder repository on a background executor and exposes them
 * through two LiveData holders, one with the list as returned and one ordered by cover
 * generatedAt, largest first. Each getter starts a new subscription and adds it to the inherited
 * disposables so that onCleared can stop it. It then returns the same LiveData instance right
 * away; the value arrives later through postValue, which, unlike setValue, may be called off the
 * main thread.
 */
package app.album.directory

import app.space.di.ServiceLocator
import app.space.SpaceContext
import app.space.ui2.SpaceViewModel
import app.util.executor.ExecutorHolder
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.Folder
import androidx.lifecycle.MutableLiveData

class FolderListViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {

    private val folderRepository = ServiceLocator.getSpaceComponent(spaceContext).folderRepository()
    val sortedFolderList: MutableLiveData<List<Folder>> = MutableLiveData()
    val folderList: MutableLiveData<List<Folder>> = MutableLiveData()

    override fun onCleared() {
        disposables.dispose()
        disposables.clear()
    }

    fun getFolders(): MutableLiveData<List<Folder>> {
        disposables.add(
            folderRepository.queryFolders()
                .subscribeOn(ExecutorHolder.getExecutor())
                .subscribe({ FolderListViewModel.postFolders(this, it) }, NoOpErrorHandler.INSTANCE)
        )
        return folderList
    }

    fun getSortedFolders(): MutableLiveData<List<Folder>> {
        disposables.add(
            folderRepository.loadFolders()
                .map { sortByGeneratedAt(this, it) }
                .subscribeOn(ExecutorHolder.getExecutor())
                .subscribe({ FolderListViewModel.postSortedFolders(this, it) }, ThrowableIgnoreHandler.INSTANCE)
        )
        return sortedFolderList
    }

    companion object {
        private fun postFolders(vm: FolderListViewModel, list: List<Folder>) {
            vm.folderList.postValue(list)
        }

        private fun getCoverAsset(vm: FolderListViewModel, folder: Folder): AssetEntry? {
            // An empty id is treated like a missing one, so the folder counts as having no cover.
            return folder.coverAssetId?.takeIf {
                it.isNotEmpty()
            }?.let {
                ServiceLocator.getSpaceComponent(vm.spaceContext).assetEntryStore()
                    .getFirstEntryByAssetId(it)
            }
        }

        private fun sortByGeneratedAt(vm: FolderListViewModel, list: List<Folder>): List<Folder> {
            // Sorts in descending order of cover generatedAt. With times 5 and 9, the comparator
            // computes compareValues(9, 5) > 0, which puts 9 first. compareValues ranks null
            // lowest, so folders with no cover or no time end up last. Each comparison does two
            // store lookups.
            return list.sortedWith(Comparator { o1: Folder, o2: Folder ->
                // Swapped order: the time of o2 is compared against the time of o1
                val generatedAt1 = getCoverAsset(vm, o2)?.asset?.generatedAt
                val generatedAt2 = getCoverAsset(vm, o1)?.asset?.generatedAt
                compareValues(
                    generatedAt1,
                    generatedAt2
                )
            })
        }

        private fun postSortedFolders(vm: FolderListViewModel, list: List<Folder>) {
            vm.sortedFolderList.postValue(list)
        }
    }
}
