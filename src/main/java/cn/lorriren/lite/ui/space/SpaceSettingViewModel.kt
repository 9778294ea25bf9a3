/*
 * Backs a space's settings screen. It keeps the current space in LiveData and re-reads it whenever
 * the observed space stream emits. It also runs each edit as a coroutine on a main scope: exit,
 * mute, pin, feed permission, nickname, cover and name. After a successful edit it calls the sync
 * trigger with a short description, then reports the outcome through a Main-thread callback, a
 * Boolean LiveData or the new value. onCleared ends the observation and cancels the scope
 * together.
 */
package cn.lorriren.lite.ui.space

import android.arch.lifecycle.MutableLiveData
import cn.lorriren.dicomponent.Di
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.repository.GlobalStateRepository
import app.space.SpaceContext
import cn.lorriren.lite.widget.ErrorReporter
import app.space.ui2.SpaceViewModel
import cn.lorriren.share.entity.Space
import cn.lorriren.share.usecase.EditSpace
import cn.lorriren.share.usecase.ExitSpace
import cn.lorriren.share.usecase.GetSpaces
import cn.lorriren.sync.usecase.SyncTrigger
import cn.lorriren.utils.AppContextProvider
import cn.lorriren.utils.coroutine.CoroutineScopes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SpaceSettingViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {

    /**
     * These use cases all come from the component for SpaceContext.mySpace, not from the
     * spaceContext passed to the constructor; only realGet reads spaceContext.spaceId.
     */
    private val getSpaces: GetSpaces =
        Di.getSpaceComponent(SpaceContext.mySpace).spaces
    private val editSpace: EditSpace =
        Di.getSpaceComponent(SpaceContext.mySpace).editSpace()
    private val exitSpace: ExitSpace =
        Di.getSpaceComponent(SpaceContext.mySpace).exitSpace()
    private val globalStateRepository: GlobalStateRepository = Di.getAppComponent().globalStateRepository()
    private val syncTrigger: SyncTrigger = Di.getSpaceComponent(SpaceContext.mySpace).syncTrigger()

    /**
     * Every launch below runs in this scope, so cancelling it in onCleared stops any edit still in
     * flight.
     */
    private val scope: CoroutineScope = CoroutineScopes.mainScope()

    private val spaceLiveData = MutableLiveData<Space>()
    private val name = MutableLiveData<String>()
    private val nickName = MutableLiveData<String>()
    private val updateCover = MutableLiveData<Boolean>()
    private val updatePermission = MutableLiveData<Boolean>()

    init {
        // Reload the space each time it changes
        disposables.add(getSpaces.observe(spaceContext.spaceId).subscribe {
            // The emitted value is ignored; each emission starts a fresh getSpace lookup instead.
            realGet()
        })
    }

    /**
     * These getters hand out the mutable LiveData itself, so callers can set values as well as
     * observe them.
     */
    fun getSpace(): MutableLiveData<Space> = spaceLiveData

    fun getSpaceName(): MutableLiveData<String> = name

    fun getNickname(): MutableLiveData<String> = nickName

    fun getUpdateCover(): MutableLiveData<Boolean> = updateCover

    fun getUpdatePermission(): MutableLiveData<Boolean> = updatePermission

    override fun onCleared() {
        super.onCleared()
        // Clearing the subscriptions stops further realGet launches once the screen is gone.
        disposables.clear()
        scope.cancel()
    }

    private fun realGet() {
        scope.launch {
            // postValue is used because it can be called from any thread; observers of getSpace()
            // receive the result.
            spaceLiveData.postValue(getSpaces.getSpace(spaceContext.spaceId))
        }
    }

    fun exitSpace(spaceId: Long, callback: (result: Boolean) -> Unit) {
        scope.launch {
            // success is true only if the exit, the state deletion and the sync trigger all finish
            // without throwing. For example, if exit succeeds but deleteStateBySpaceId throws, the
            // callback still receives false.
            val success = try {
                withContext(Dispatchers.IO) {
                    exitSpace.exit(spaceId)
                }
                // Local state for the space is removed only after the exit call has returned.
                globalStateRepository.deleteStateBySpaceId(spaceId)
                syncTrigger.trigger("exit space $spaceId ")
                true
            } catch (e: Exception) {
                false
            }
            // The callback always runs on Main, whichever path set success.
            withContext(Dispatchers.Main) { callback(success) }
        }
    }

    fun mute(spaceId: Long, mute: Boolean, callback: (result: Boolean) -> Unit) {
        scope.launch {
            val success = try {
                // Unlike exit, this call runs on the scope's own dispatcher with no switch to IO.
                editSpace.mute(spaceId, mute)
                syncTrigger.trigger("space $spaceId mute")
                true
            } catch (e: Exception) {
                false
            }
            withContext(Dispatchers.Main) { callback(success) }
        }
    }

    /**
     * Follows the same pattern as mute: the use case is called, sync is triggered, and a
     * Main-thread callback receives true or false.
     */
    fun pin(spaceId: Long, pin: Boolean, callback: (result: Boolean) -> Unit) {
        scope.launch {
            val success = try {
                editSpace.pin(spaceId, pin)
                syncTrigger.trigger("space $spaceId pin")
                true
            } catch (e: Exception) {
                false
            }
            withContext(Dispatchers.Main) { callback(success) }
        }
    }

    /**
     * level is passed through unchanged, and the outcome is signalled only through
     * updatePermission.
     */
    fun updateAddFeedPermission(spaceId: Long, level: Int) {
        scope.launch {
            try {
                withContext(Dispatchers.IO) {
                    editSpace.updateAddFeedPermission(spaceId, level)
                }
                syncTrigger.trigger("space $spaceId update permission : $level")
                updatePermission.postValue(true)
            } catch (e: Exception) {
                updatePermission.postValue(false)
            }
        }
    }

    fun updateNickname(spaceId: Long, nickname: String) {
        scope.launch {
            try {
                val newSpace = withContext(Dispatchers.IO) {
                    editSpace.updateNickname(spaceId, nickname)
                }
                syncTrigger.trigger("space $spaceId update nickname")
                // The value posted is the nickname on the returned space, not the argument, so
                // observers see what the use case stored.
                nickName.postValue(newSpace.nickname)
            } catch (e: Exception) {
                // On failure the error is reported and nickName keeps its previous value.
                withContext(Dispatchers.Main) {
                    ErrorReporter.report(AppContextProvider.get(), e, false)
                }
            }
        }

    }

    fun updateSpaceCover(spaceId: Long, assetEntry: AssetEntry) {
        scope.launch {
            try {
                withContext(Dispatchers.IO) {
                    // The use case takes the asset first and the space id second, the reverse of
                    // this method's parameters.
                    editSpace.updateSpaceCover(assetEntry, spaceId)
                }
                syncTrigger.trigger("space $spaceId update cover")
                updateCover.postValue(true)
            } catch (e: Exception) {
                updateCover.postValue(false)
            }
        }
    }

    fun updateSpaceName(spaceId: Long, spaceName: String) {
        scope.launch {
            try {
                val newSpace = withContext(Dispatchers.IO) {
                    editSpace.updateSpaceName(spaceId, spaceName)
                }
                syncTrigger.trigger("space $spaceId update name")
                // As with updateNickname, the posted name comes from the returned space, and a
                // failure is reported rather than posted.
                name.postValue(newSpace.name)
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    ErrorReporter.report(AppContextProvider.get(), e, false)
                }
            }
        }
    }

}
