/*
 * Coordinates syncing. Local changes from the change relay are mapped to sync actions, filtered to
 * those flagged for sync, saved to the action store, and then raise a trigger. The trigger is
 * combined with network connectivity and debounced by one second, then runs doSync on a
 * single-thread scheduler, which pushes pending actions and then pulls remote changes. States from
 * both phases are written to the volatile state field and republished through stateSubject.
 * syncingSubject reports false on each trigger and true after a full successful sync. init wires
 * all these subscriptions and keeps them in disposables.
 */
package app.sync

import app.disk.NetworkSignal
import app.disk.OfflineSignal
import app.intercept.InterceptEventBus
import app.asset.entry.ChangeRelay
import app.space.SpaceContext
import app.sync.SyncState.Stage.NONE
import app.sync.SyncState.Stage.PULL
import app.sync.SyncState.Stage.PUSH
import app.sync.SyncState.Status.DONE
import app.sync.SyncState.Status.ERROR
import app.sync.SyncState.Status.IDLE
import app.sync.SyncState.Status.RUNNING
import s.b.sync.api.SyncDao
import app.util3.LoadingEntity
import app.util3.Logger2
import app.util3.NamedThreadFactory
import app.error.ClientException
import app.error.EpException
import app.monitor2.DebugLogger
import app.util.executor.ExecutorHolder
import app.events.Monitor
import cn.lorriren.domain.core.entity.Change
import generated.outline.StringBuilderHelper
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class SyncManager(
    val syncPull: SyncPull,
    val syncPush: SyncPush,
    syncCheck: SyncCheck,
    val changeManager: ChangeRelay,
    val actionRepository: SyncDao,
    val networkSignal: NetworkSignal,
    val syncSignal: OfflineSignal,
    val actionMapper: SyncActionMapper,
    spaceContext: SpaceContext,
) : LoadingEntity() {

    /**
     * Latest published state. It is volatile because it is written from the change executor, the
     * sync thread and the push/pull subjects' emitting threads.
     */
    @Volatile
    var state = SyncState(IDLE, NONE, "idle", "等待开始", null)

    /**
     * Starts with the initial idle state and replays the latest state to each new subscriber.
     */
    val stateSubject: BehaviorSubject<SyncState> = BehaviorSubject.createDefault(state)
    /**
     * Has no initial value, so the combined trigger stream emits nothing until triggerSync is
     * first called.
     */
    val triggerSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    /**
     * Becomes false when a sync is requested and true only after doSync completes both push and
     * pull.
     */
    val syncingSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    val disposables = CompositeDisposable()
    /**
     * Uses a single thread, so triggered syncs run one after another; doSync is also synchronized.
     */
    var scheduler: Scheduler =
        Schedulers.from(Executors.newFixedThreadPool(1, NamedThreadFactory("SyncMgr", false)))

    /**
     * Subscribes three pipelines: local changes to saved actions plus a trigger, trigger plus
     * network to doSync, and push/pull states relayed into stateSubject.
     */
    override fun init() {
        val disposable = changeManager.changes
            .observeOn(ExecutorHolder.getExecutor())
            .map { change -> mapChange(this, change) }
            .doOnNext { logNoFilter(it) }
            .map { syncActions -> filterSyncActions(this, syncActions) }
            .doOnNext { logFilteredSync(it) }
            .doOnNext { syncAction -> saveActions(this, syncAction) }
            .subscribeOn(ExecutorHolder.getExecutor())
            .subscribe({ changes -> onChangesTriggered(this, changes) }) { e -> logObserveError(e) }
        // Empty action lists still reach onChangesTriggered, so every change emission requests a
        // sync.
        disposables.add(disposable)
        // sync only when triggered while the network is connected
        Observable.combineLatest(
            triggerSubject,
            networkSignal.observeConnected().toObservable()
        ) { a, b -> combineAnd(a, b) }
            .filter { isTrue(it) }
            .debounce(1, TimeUnit.SECONDS)
            .observeOn(scheduler)
            .doOnNext { onTriggerSync(this, it) }
            .subscribe(TriggerObserver(this))
        // Every state that push and pull publish themselves, such as pull's DONE or ABORT,
        // overwrites state here as well.
        disposables.add(syncPush.stateSubject
            .subscribe { publishState(this, it) })
        disposables.add(syncPull.stateSubject
            .subscribe { publishStateCopy(this, it) })
    }

    /**
     * Only signals intent: the actual sync runs later on the scheduler, after the one-second
     * debounce and only while connected.
     */
    fun triggerSync(reason: String) {
        Logger2.debug("SyncMgr", "triggerSync reason: $reason")
        Logger2.debug("SyncMgr", "triggerSync.state:$state")
        triggerSubject.onNext(true)
        syncingSubject.onNext(false)
    }

    /**
     * Runs push, then pull, with the same maxRetry. It stops at the first phase that throws and
     * returns false; it returns true only when both finish.
     */
    @Synchronized
    fun doSync(maxRetry: Int): Boolean {
        try {
            Logger2.debug("SyncMgr", "sync push")
            publishState(
                this,
                SyncState(RUNNING, PUSH, "pushing", "正在向上同步数据", null)
            )
            syncPush.push(maxRetry)
            publishState(
                this,
                SyncState(DONE, PUSH, "pushed", "向上同步数据完成", null)
            )
        } catch (e: Exception) {
            Logger2.error(
                "SyncMgr",
                "push error",
                e
            )
            // Exceptions that are not EpException are logged with error code -1.
            Monitor.logGroup16(
                "pushError",
                if (e is EpException) (e as EpException).getErrorCode() else -1,
                e.message
            )
            publishState(
                this,
                SyncState(
                    ERROR, PUSH, "pushError:$e", "同步出错", e
                )
            )
            e.printStackTrace()
            // markFullLoaded runs on every exit path, whether success or either failure.
            markFullLoaded()
            return false
        }
        try {
            Logger2.debug("SyncMgr", "sync pull")
            publishState(
                this,
                SyncState(RUNNING, PULL, "pulling", "正在下拉数据", null)
            )
            // No DONE is published here; SyncPull publishes its own final state, which is relayed
            // through publishStateCopy.
            syncPull.pull(maxRetry)
        } catch (e: Exception) {
            Logger2.error(
                "SyncMgr",
                "pull error",
                e
            )
            Monitor.logGroup16(
                "pullError",
                if (e is EpException) (e as EpException).getErrorCode() else -1,
                e.message
            )
            publishState(
                this,
                SyncState(
                    ERROR, PULL, "pullError:$e", "数据下拉出错", e
                )
            )
            e.printStackTrace()
            markFullLoaded()
            return false
        }
        // Only a fully successful push and pull emit true on the offline signal.
        syncSignal.offline.onNext(true)
        markFullLoaded()
        syncingSubject.onNext(true)
        return true
    }

    /**
     * The helpers take the manager explicitly instead of using this.
     */
    companion object {
        private fun publishState(
            manager: SyncManager,
            syncState: SyncState
        ) {
            manager.state = syncState
            manager.stateSubject.onNext(syncState)
        }

        /**
         * Behaves the same as publishState; it is used for states relayed from syncPull.
         */
        private fun publishStateCopy(
            manager: SyncManager,
            syncState: SyncState
        ) {
            manager.state = syncState
            manager.stateSubject.onNext(syncState)
        }

        /**
         * The emitted value is ignored. Every triggered sync allows 3 retries, and its boolean
         * result is discarded.
         */
        private fun onTriggerSync(manager: SyncManager, b: Boolean) {
            manager.doSync(3)
        }

        @JvmStatic
        fun logState(syncState: SyncState) {
            Logger2.debug("SyncMgr", "getState:$syncState")
        }

        private fun combineAnd(a: Boolean, b: Boolean): Boolean {
            return a && b
        }

        /**
         * combineAnd never yields null, so the non-null assertion holds on this stream.
         */
        private fun isTrue(aBoolean: Boolean?): Boolean {
            return aBoolean!!
        }

        private fun logNoFilter(syncActions: List<SyncAction>) {
            Logger2.debug("SyncMgr", "no filter: " + syncActions.size)
        }

        private fun logFilteredSync(syncActions: List<SyncAction>) {
            Logger2.debug("SyncMgr", "filter syncAction: " + syncActions.size)
        }

        /**
         * Under RxJava rules, this error ends the change pipeline, so later changes are neither
         * saved nor trigger syncs.
         */
        private fun logObserveError(e: Throwable) {
            Logger2.e("SyncMgr", e.toString())
            e.printStackTrace()
            @Suppress("UNUSED_VARIABLE")
            val reporter = InterceptEventBus
            StringBuilderHelper.reportCause(
                e,
                StringBuilder().append("Cause by "),
                ", ",
                30,
                false,
                "observeChanges: ",
                "sync",
                "SyncMgr"
            )
        }

        /**
         * Insert failures are logged and swallowed, so the stream continues and a trigger still
         * follows.
         */
        private fun saveActions(manager: SyncManager, syncAction: List<SyncAction>) {
            Logger2.debug("SyncMgr", "saveAction , size: " + syncAction.size)
            try {
                manager.actionRepository.insert(syncAction as List<SyncAction?>)
            } catch (e: Throwable) {
                Logger2.e("SyncMgr", e.message.toString())
                e.printStackTrace()
            }
            // A non-empty batch sets abort even if the insert failed. A pull that is running then
            // stops at its next page check and publishes ABORT.
            if (!syncAction.isEmpty()) {
                manager.syncPull.abort = true
            }
        }

        /**
         * Called for each mapped change, including ones that yield zero actions.
         */
        private fun onChangesTriggered(
            manager: SyncManager, syncActions: List<SyncAction>
        ) {
            manager.triggerSync("change subject " + syncActions.size + " sync actions")
        }

        /**
         * Maps one change. A mapper failure yields an empty list instead of an error, which would
         * end the change stream.
         */
        private fun mapChange(
            manager: SyncManager,
            change: Change<Any, Any>
        ): List<SyncAction> {
            var actions: List<SyncAction>
            try {
                actions = manager.actionMapper.toSyncActions(change)
            } catch (e: Throwable) {
                // the error is built but not thrown
                @Suppress("UNUSED_EXPRESSION")
                ClientException(
                    15003,
                    "stream has cut off:\n" + e.message + "\n" + DebugLogger.formatStackTrace(
                        e.stackTrace,
                        20,
                        true
                    )
                )
                // The failing change is dropped: nothing is saved, but a sync is still triggered.
                actions = ArrayList()
            }

            return actions
        }

        /**
         * Keeps only actions whose sync flag is true, in their original order. For example, flags
         * true, false, true give a list of 2.
         */
        private fun filterSyncActions(
            manager: SyncManager,
            syncActions: List<SyncAction>
        ): List<SyncAction> {
            val list = ArrayList<SyncAction>()
            for (action in syncActions) {
                if (action.sync) {
                    list.add(action)
                }
            }
            return list
        }
    }
}
