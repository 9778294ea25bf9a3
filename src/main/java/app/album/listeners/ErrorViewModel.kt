/*
 * Collects the download errors of several spaces and publishes them to observers as one list.
 * buildErrorState turns one space's failed download tasks into an ErrorState of SpaceErrorItem
 * rows. updateErrorItem stores that state in a fixed slot of ErrorStore.errorItemArray, then posts
 * the flattened items of every slot through errorItemsLiveData. The array has to be given its size
 * before any update can land. The disposable container is released in onCleared.
 */
package app.album.listeners

import app.asset.entry.AssetEntryManager
import app.download3.DownloadItem
import app.space.SpaceContext
import app.ui.error.SpaceErrorItem
import solid.util.FileUtils as FileUtils2
import app.util3.Logger2
import java.io.File
import java.util.Arrays
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class ErrorViewModel : ViewModel() {
    val errorItemsLiveData = MutableLiveData<List<SpaceErrorItem>>()
    /**
     * Disposed when the ViewModel is cleared, so subscriptions added to it end with the ViewModel.
     */
    private val disposable = CompositeDisposable()
    var spaceIds: List<Long>? = null
    val errorStore = ErrorStore()

    override fun onCleared() {
        disposable.dispose()
    }

    class ErrorStore {
        val subscriptions: MutableMap<Long, Disposable> = HashMap()
        /**
         * Holds one slot per space and starts empty, so it must be replaced with an array of the
         * right size before updateErrorItem can store anything.
         */
        var errorItemArray: Array<ErrorState> = emptyArray()
    }

    /**
     * Replaces the slot at index, then republishes the items of all slots in slot order; for
     * example, slots holding 2 and 3 items post a 5-item list. An out-of-range index is only
     * logged, but the current contents are still posted.
     */
    fun updateErrorItem(index: Int, errorState: ErrorState) {
        // fill the array
        if (index >= errorStore.errorItemArray.size) {
            Logger2.warn("TotalErrorItem", "index out of array length")
        } else {
            errorStore.errorItemArray[index] = errorState
            val array = Arrays.toString(errorStore.errorItemArray);
            Logger2.debug("TotalErrorItem", "array: $array");
        }
        // choice the error item list
        val items = errorStore.errorItemArray.map {
            it.errorItems
        }.flatten()
        Logger2.debug("subscribeErrorItems", items.size.toString())
        // fill livedata
        errorItemsLiveData.postValue(items)
    }

    class ErrorState(val spaceId: Long) {
        var errorItems: List<SpaceErrorItem> = emptyList()

        override fun toString(): String {
            return "ErrorState(spaceId=$spaceId, errorItem.size=${errorItems.size})"
        }
    }

    companion object {
        /**
         * Maps each task to one SpaceErrorItem in collection order. A task without an error falls
         * back to code 0 and an empty message. Only the last path segment of sourcePath is kept,
         * and size is formatted from the task's total bytes.
         */
        fun buildErrorState(
            space: SpaceContext,
            entryManager: AssetEntryManager,
            fileTasks: Collection<DownloadItem>
        ): ErrorState {
            val errorItems = fileTasks.map {
                val assetId = it.assetId
                val errorCode = it.error?.errorCode ?: 0
                val message = it.error?.humanMsg ?: ""
                val fileName = File(it.sourcePath).name
                val spaceErrorItem = SpaceErrorItem(space, assetId, errorCode, message, fileName, it.requestId)
                // Links the item to the first entry that the entry manager returns for its asset,
                // if there is one.
                spaceErrorItem.entry = entryManager.getFirstEntryByAssetId(spaceErrorItem.assetId)
                spaceErrorItem.size = FileUtils2.getFileSizeString(it.progress.totalBytes)
                spaceErrorItem
            }
            val errorState = ErrorState(space.spaceId)
            errorState.errorItems = errorItems
            return errorState
        }
    }
}
