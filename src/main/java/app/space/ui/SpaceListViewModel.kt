/*
 * Holds the space list screen's state and creates spaces. Every use case and the sync trigger come
 * from the component for the user's own space. In init it subscribes to repository space changes
 * and reloads the list in its own coroutine scope after each one. onCleared ends both the
 * subscription and the scope. createSpace runs in the same scope and returns its result to the
 * caller on the main dispatcher.
 */
package app.space.ui

import androidx.lifecycle.ViewModel
import app.coroutine.CoroutineHelper
import app.lifecycle.LiveData2
import app.util3.Logger2 as Logger
import common.base.ContextHolder
import app.util.executor.ExecutorHolder
import app.space.di.ServiceLocator
import app.space.SpaceContext
import module.provider.Space2
import app.settings.CancellationState
import app.space.Usage
import app.share.usecase.CreateSpaceUseCase
import app.share.usecase.EditSpaceUseCase
import app.share.usecase.GetSpacesUseCase
import s.b.sync.di.StateHolder
import cn.lorriren.standard.ui.widget.HumanNotifyer
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SpaceListViewModel : ViewModel() {

    val spaces = LiveData2<List<SpaceItem>>()
    val spaceStateLiveData = LiveData2<Pair<CancellationState, List<SpaceItem>>>()
    val usageLiveData = LiveData2<Usage>()

    /**
     * All four members come from the mySpace component, never from another space's.
     */
    val getSpacesUseCase: GetSpacesUseCase = ServiceLocator.getSpaceComponent(SpaceContext.mySpace()).spaces
    val createSpaceUseCase: CreateSpaceUseCase = ServiceLocator.getSpaceComponent(SpaceContext.mySpace()).createSpace()
    val editSpaceUseCase: EditSpaceUseCase = ServiceLocator.getSpaceComponent(SpaceContext.mySpace()).editSpace()
    val syncTrigger: StateHolder = ServiceLocator.getSpaceComponent(SpaceContext.mySpace()).syncTrigger()

    val scope: CoroutineScope = CoroutineHelper.createScope()
    var disposable: Disposable?

    init {
        // A burst of changes less than 10 ms apart gives a single reload.
        disposable = getSpacesUseCase.spaceRepository.spaceChange().debounce(10, TimeUnit.MILLISECONDS).doOnNext {
            Logger.debug("SpaceListViewModel", "space change !!!")
        }.subscribeOn(ExecutorHolder.getExecutor()).subscribe {
            // Each debounced change launches a separate reload coroutine in scope.
            scope.launch {
                // reload the space list after a change
                SpaceListLoadCoroutine(this@SpaceListViewModel).invoke()
            }
        }
    }

    public override fun onCleared() {
        Logger.debug("SpaceListViewModel", "onCleared")
        // Disposing first stops new reloads from being launched before the scope is cancelled.
        disposable?.dispose()
        scope.cancel()
    }

    fun createSpace(spaceName: String, callback: (Space2?) -> Unit) {
        scope.launch {
            var err: Exception? = null
            var space: Space2? = null
            try {
                space = createSpaceUseCase.createSpace(spaceName)
                // A sync is asked for only after a create that did not throw.
                syncTrigger.state.triggerSync("create space ${space?.id}")
            } catch (e: Exception) {
                err = e
                // A throw from triggerSync also lands here, so the callback gets null even when
                // the space was created.
                space = null
            }
            // The error notice and the callback run on the main dispatcher, unless scope was
            // cancelled first.
            withContext(Dispatchers.Main) {
                err?.let {
                    HumanNotifyer.notifyError(
                        ContextHolder.instance.context, it, false
                    )
                }
                callback(space)
            }
        }
    }

}
