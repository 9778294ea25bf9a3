package app.space.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.common.ApplicationContext
import app.core.Logger
import app.core.coroutine.CoroutineHelper
import app.util.executor.ExecutorHolder
import app.space.di.ServiceLocator
import app.space.SpaceContext
import module.provider.Space2
import app.settings.CancellationState
import app.space.Usage
import app.share.usecase.CreateSpaceUseCase
import app.share.usecase.EditSpaceUseCase
import app.share.usecase.GetSpacesUseCase
import app.sync.SyncTrigger
import cn.lorriren.standard.ui.widget.HumanNotifyer
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the space list. Every repository space change reloads it.
 */
class SpaceListViewModel : ViewModel() {

    val spaceItems = MutableLiveData<List<SpaceItem>>()
    val cancellationState = MutableLiveData<Pair<CancellationState, List<SpaceItem>>>()
    val usage = MutableLiveData<Usage>()

    val spaces: GetSpacesUseCase = ServiceLocator.getSpaceComponent(SpaceContext.mySpace).spaces
    val createSpaceUseCase: CreateSpaceUseCase = ServiceLocator.getSpaceComponent(SpaceContext.mySpace).createSpace()
    val editSpaceUseCase: EditSpaceUseCase = ServiceLocator.getSpaceComponent(SpaceContext.mySpace).editSpace()
    val syncTrigger: SyncTrigger = ServiceLocator.getSpaceComponent(SpaceContext.mySpace).syncTrigger()

    /**
     * This scope belongs to the view model and is cancelled in onCleared.
     */
    val scope: CoroutineScope = CoroutineHelper.newScope()
    var disposable: Disposable?

    init {
        disposable = spaces.repository.spaceChange().d(10, TimeUnit.MILLISECONDS).b {
            Logger.debug("SpaceListViewModel", "space change !!!")
        }.b(ExecutorHolder.scheduler()).d {
            // postValue is used because the list is loaded inside a coroutine, off the main
            // thread.
            scope.launch {
                // reload the space list after a change
                spaceItems.postValue(spaces.loadSpaceItems())
            }
        }
    }

    /**
     * The subscription is disposed before the scope is cancelled, so no reload can be launched
     * into a cancelled scope.
     */
    public override fun onCleared() {
        Logger.debug("SpaceListViewModel", "onCleared")
        disposable?.dispose()
        scope.cancel()
    }

    /**
     * Creates a space and asks for a sync. Any exception from either step is shown to the user,
     * and the callback then gets null.
     */
    fun createSpace(spaceName: String, callback: (Space2?) -> Unit) {
        scope.launch {
            var err: Exception? = null
            var space: Space2? = null
            try {
                space = createSpaceUseCase.create(spaceName)
                syncTrigger.engine.trigger("create space ${space.id}")
            } catch (e: Exception) {
                err = e
                // This keeps the callback from ever getting a space when err is set.
                space = null
            }
            // The error notice and the callback both run on the main thread, the notice first.
            withContext(Dispatchers.Main) {
                err?.let {
                    HumanNotifyer.notifyError(
                        ApplicationContext.appContext, it, false
                    )
                }
                callback(space)
            }
        }
    }

}
