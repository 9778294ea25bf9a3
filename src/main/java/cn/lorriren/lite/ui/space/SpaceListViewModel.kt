/*
 * Exposes the space list, space usage and usage progress to the UI through LiveData, and creates
 * new spaces. Its use cases come from the DI component of SpaceContext.mySpace when the view model
 * is constructed. A subscription started in init calls refreshSpaces, which launches
 * refreshSpacesCoroutine in the view model's own coroutine scope. createSpace runs in that same
 * scope, doing the creation on IO and showing errors and calling back on Main. onCleared disposes
 * the subscription and cancels the scope.
 */
package cn.lorriren.lite.ui.space

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import cn.lorriren.dicomponent.Di
import app.space.SpaceContext
import cn.lorriren.lite.ui.profile.SpaceUsageType
import cn.lorriren.lite.ui.usage.Usage
import cn.lorriren.lite.widget.ErrorDialog
import cn.lorriren.share.entity.Space
import cn.lorriren.share.usecase.CreateSpace
import cn.lorriren.share.usecase.EditSpace
import cn.lorriren.share.usecase.GetSpaces
import cn.lorriren.sync.usecase.SyncTrigger
import cn.lorriren.utils.AppContextProvider
import cn.lorriren.utils.Log
import cn.lorriren.utils.rx.SchedulerProvider
import cn.lorriren.utils.coroutine.CoroutineScopes
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SpaceListViewModel : ViewModel() {

    val spacesLiveData = MutableLiveData<List<SpaceItem>>()
    val usageSpacesLiveData = MutableLiveData<Pair<SpaceUsageType, List<SpaceItem>>>()
    val usageProgress = MutableLiveData<Usage>()

    private val spaces: GetSpaces = Di.getSpaceComponent(SpaceContext.mySpace).spaces
    private val createSpace: CreateSpace = Di.getSpaceComponent(SpaceContext.mySpace).createSpace()
    private val editSpace: EditSpace = Di.getSpaceComponent(SpaceContext.mySpace).editSpace()
    private val syncTrigger: SyncTrigger = Di.getSpaceComponent(SpaceContext.mySpace).syncTrigger()

    /**
     * Kept so onCleared can dispose the subscription.
     */
    private var disposable: Disposable?
    private val scope = CoroutineScopes.create()

    init {
        // Reload the space list whenever the spaces change
        disposable = spaces.execute()
                .b { }
                .b(SchedulerProvider.scheduler())
                .d {
                    refreshSpaces(this)
                }
    }

    /**
     * The callback runs on Main with the new space, or with null when validation, creation or the
     * sync trigger throws.
     */
    fun createSpace(spaceName: String, callback: (Space?) -> Unit) {
        scope.launch {
            var newSpace: Space? = null
            try {
                val name = spaceName.trim()
                // The limit applies after trimming, so "  abc  " counts as 3 characters. A
                // 31-character name throws here, and the catch below shows the error dialog.
                if (name.length > 30) {
                    throw IllegalArgumentException("长度超过限制")
                }
                newSpace =
                    withContext(context = Dispatchers.IO) {
                        createSpaceCoroutine(
                            createSpace,
                            name
                        )
                    }
                // Sync is triggered only after creation has returned a space.
                syncTrigger.trigger("create space " + newSpace.name)
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    ErrorDialog.show(AppContextProvider.get(), e, false)
                }
                // Cleared here so the callback reports failure even if the space was created and
                // only the sync trigger threw.
                newSpace = null
            }
            withContext(Dispatchers.Main) {
                callback(newSpace)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        Log.d("SpaceListViewModel", "onCleared")
        disposable?.dispose()
        scope.cancel()
    }

    companion object {
        @JvmStatic
        fun refreshSpaces(spaceListViewModel: SpaceListViewModel) {
            spaceListViewModel.scope.launch {
                refreshSpacesCoroutine(spaceListViewModel)
            }
        }
    }
}
