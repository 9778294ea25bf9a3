/*
 * Backs a space's feed screen by watching activity, comment, asset and draft-count changes and
 * turning each settled change into a freshly loaded list plus a DiffUtil result on diffResults. No
 * feed updates appear until reSubscribe builds the RxJava pipelines, and each call replaces the
 * previous activity subscription. Reloads from that pipeline run on one private single-thread
 * dispatcher, so their diffs are computed one at a time against currentFeeds. Like, comment and
 * delete run in scope, report through actionResults and trigger a sync. onCleared tears down the
 * subscriptions, the scope and the dispatcher.
 */
package app.space.ui

import android.content.Context

import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.AssetQueryResult
import cn.lorriren.user.domain.entity.Profile

import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import app.util2.CommonUtils

import app.space.ui2.SpaceViewModel
import s.b.sync.di.StateHolder
import account.entity.UserProfileManager
import app.util3.Logger2 as AppLog
import app.asset.entry.AssetEntryManager
import app.asset.entry.AssetQueryManager
import app.asset.entry.TagStore
import app.domain.usecase.AlbumUseCase
import app.domain.usecase.AssetQueryUseCase
import app.share.usecase.DeleteActivityUseCase
import app.share.usecase.GetSpacesUseCase
import app.share.usecase.PosterManager
import app.share.usecase.GetActivities
import app.share.usecase.ActivityUseCase
import app.share.usecase.SpaceMemberState
import app.space.di.ServiceLocator
import app.coroutine.CoroutineHelper
import app.util.executor.ExecutorHolder
import app.error.EpException
import module.provider.SpaceActivity
import app.space.SpaceContext

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function3

class FeedsViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {

    init {
        // The component for this view model's own space is initialized eagerly before the fields
        // below pull use cases from it.
        ServiceLocator.getSpaceComponent(spaceContext).eagerInit()
    }

    /**
     * Unlike the other use cases, spaces comes from the mySpace component, not from this view
     * model's spaceContext.
     */
    val spaces: GetSpacesUseCase =
        ServiceLocator.getSpaceComponent(SpaceContext.mySpace).spaces

    val activities: GetActivities = getComponent().activities
    val syncTrigger: StateHolder = getComponent().syncTrigger()
    private val deleteActivity: DeleteActivityUseCase = getComponent().deleteActivity()
    private val assetEntriesByQuery: AssetQueryUseCase = getComponent().assetEntriesByQuery
    val assetEntryManager: AssetEntryManager = getComponent().assetEntryMgr()
    val assetQueryManager: AssetQueryManager = getComponent().assetQueryMgr()
    val tagStore: TagStore = getComponent().tagStore()
    val albums: AlbumUseCase = getComponent().albums
    val feedRepository: ActivityUseCase = getComponent().activityUseCase
    val spaceEventBus: PosterManager = getComponent().posterManager()

    /**
     * Each value pairs the new feed list with the diff from the previous list, so an observer can
     * swap the data and dispatch updates together.
     */
    val diffResults = MutableLiveData<Pair<List<FeedItem<*>>, DiffUtil.DiffResult>>()
    val refreshSignal = MutableLiveData<Int>()
    val pendingDiffs = MutableLiveData<Pair<List<FeedItem<*>>, DiffUtil.DiffResult>>()
    val feedsState = MutableLiveData<List<FeedItem<*>>>()

    val scope: CoroutineScope = CoroutineHelper.createScope()

    /**
     * The list the last diff was computed against; dispatchDiff replaces it after every diff.
     */
    var currentFeeds: List<FeedItem<*>> = ArrayList()

    var feedLikeStates: MutableMap<Long, Boolean> = LinkedHashMap()

    var displayFeeds: List<FeedItem<*>> = emptyList()

    val actionResults = MutableLiveData<ActionResult>()

    /**
     * One thread, so feed reloads launched on it run strictly in order and never overlap.
     */
    private val singleThreadDispatcher: ExecutorCoroutineDispatcher =
        Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    /**
     * The default of 0 lets the combineLatest in reSubscribe emit before any draft change has
     * arrived.
     */
    val draftCount: BehaviorSubject<Int> = BehaviorSubject.createDefault(0)

    val spaceMember: SpaceMemberState = getComponent().spaceMember

    init {
        // Forward every draft count change into draftCount
        scope.launch {
            // consumeAsFlow allows only one collector and cancels the channel when collection
            // ends, for example when scope is cancelled in onCleared.
            spaceEventBus.taskIdChannel.consumeAsFlow().collect(DraftEmitter(this@FeedsViewModel))
        }
    }

    fun reSubscribe() {
        AppLog.debug("FeedsViewModel", "activity reSubscribe")
        // Disposing first keeps repeated calls from stacking parallel activity subscriptions.
        activitySubscription?.dispose()
        // combineLatest waits until all three sources have emitted once, then sums their latest
        // values, for example 2, 0 and 1 give 3.
        val activityChange = Observable.combineLatest(
            activities.spaceRepository.activityChange(),
            activities.spaceRepository.activityAssetChange(),
            activities.spaceRepository.commentChange(),
            Function3<Int, Int, Int, Int> { t1, t2, t3 -> t1 + t2 + t3 }
        )
        // The result is only the activity count; the asset query and draftCount act purely as
        // extra triggers for a reload.
        activitySubscription = Observable.combineLatest(
            activityChange
                .doOnNext { AppLog.debug("FeedsViewModel", "activity change!!") }
                .doOnNext {
                    // Every activity change marks a draft as pending and clears draftSaved; the
                    // later doOnNext clears hasPendingDraft only while draftSaved is set.
                    hasPendingDraft = true
                    draftSaved = false
                },
            assetEntriesByQuery.observeQuery(AssetQuery.create(spaceContext))
                .throttleLast(3L, TimeUnit.SECONDS)
                .doOnNext { AppLog.debug("FeedsViewModel", "assetEntriesByQuery.getAllOb") },
            draftCount,
            Function3<Int, AssetQueryResult, Int, Int> { activityCount, _, _ -> activityCount }
        )
            .debounce(200L, TimeUnit.MILLISECONDS)
            .doOnNext {
                if (draftSaved) {
                    hasPendingDraft = false
                }
            }
            .subscribe({
                // Running on the single-thread dispatcher keeps a slow fetch and diff from racing
                // a newer one over currentFeeds.
                scope.launch(singleThreadDispatcher) {
                    val spaceActivities = activities.getActivities(spaceContext.spaceId)
                    feedsCache = spaceActivities
                    dispatchDiff(spaceActivities.map { FeedItem.of(it) })
                }
            }, {
                AppLog.errorReport("FeedsViewModel", it)
            })
        spaceSubscription?.dispose()
        // The space subscription is both stored for disposal on the next call and added to
        // disposables so onCleared also releases it.
        disposables.add(
            spaces.observeSpaceChange(spaceContext.spaceId)
                .doOnNext { AppLog.debug("FeedsViewModel", "getSpaces change!!") }
                .subscribe({
                    // The permission job and the member refresh are separate coroutines, so they
                    // run independently with no order between them.
                    scope.launch {
                        FeedsPermissionJob(this@FeedsViewModel)()
                    }
                    scope.launch {
                        spaceMember.refresh(spaceContext.spaceId)
                    }
                }, {
                    AppLog.errorReport("FeedsViewModel", it)
                }).also { spaceSubscription = it }
        )
    }

    fun dispatchDiff(feeds: List<FeedItem<*>>) {
        var diffResult: DiffUtil.DiffResult? = null
        // measureTimeMillis runs the block synchronously, so diffResult is set by the time the
        // non-null assertion below reads it.
        val cost = CommonUtils.measureTimeMillis {
            diffResult = DiffUtil.calculateDiff(FeedDiffCallback(feeds, currentFeeds))
        }
        AppLog.info("FeedsViewModel", "calculateDiff cost : " + cost + "ms")
        // postValue is used because this runs off the main thread, and currentFeeds is updated
        // only after the result is handed off.
        diffResults.postValue(Pair(feeds, diffResult!!))
        currentFeeds = feeds
    }

    fun like(feed: SpaceActivity) {
        scope.launch {
            // The sync is triggered only after pinning returns normally; an exception skips it.
            feedRepository.pinActivity(spaceContext.spaceId, feed, currentUser.id)
            syncTrigger.state.triggerSync("force triggerRefreshCheckInCard by like")
        }

    }

    fun deLike(feed: SpaceActivity) {
        scope.launch {
            feedRepository.unpinActivity(spaceContext.spaceId, feed, currentUser.id)
            syncTrigger.state.triggerSync("force triggerRefreshCheckInCard by deLike")
        }
    }

    /**
     * A replyId is passed through as given to addComment; the outcome, success or failure, is
     * always posted to actionResults.
     */
    fun comment(feedId: Long, content: String, replyId: Long) {
        scope.launch {
            try {
                feedRepository.spaceRemoteRepository.addComment(
                    spaceContext.spaceId,
                    feedId,
                    content,
                    replyId
                )
                actionResults.postValue(ActionResult(SpaceCommentAction.COMMENT, true))
            } catch (e: EpException) {
                actionResults.postValue(
                    ActionResult(
                        action = SpaceCommentAction.COMMENT,
                        result = false,
                        errMsg = e.message,
                        errCode = e.errorCode
                    )
                )
            } catch (e: Exception) {
                actionResults.postValue(
                    ActionResult(action = SpaceCommentAction.COMMENT, result = false, errMsg = e.message)
                )
            }
            // The sync runs whether the comment succeeded or failed.
            syncTrigger.state.triggerSync("force triggerRefreshCheckInCard by comment")
        }
    }

    fun delete(feedId: Long, deleteAssets: Boolean) {
        scope.launch {
            try {
                deleteActivity.deleteActivityAndAssets(feedId, deleteAssets)
                // Here the sync and success result come only after deletion returns; any Throwable
                // skips both and posts a failure instead.
                syncTrigger.state.triggerSync("force triggerRefreshCheckInCard by delete feed")
                actionResults.postValue(ActionResult(SpaceCommentAction.DELETE_FEED, true))
            } catch (t: Throwable) {
                AppLog.errorMsg("FeedsViewModel", "delete feed err:$t")
                t.printStackTrace()
                actionResults.postValue(
                    ActionResult(SpaceCommentAction.DELETE_FEED, false, errMsg = t.message)
                )
            }
        }
    }

    /**
     * Blocks the calling thread until the query finishes on the shared executor.
     */
    fun isAssetsEmpty(feedId: Long): Boolean {
        return Observable
            .fromCallable {
                queryAssetsEmpty(feedId)
            }
            .subscribeOn(ExecutorHolder.getExecutor())
            .blockingFirst()
    }

    private fun queryAssetsEmpty(feedId: Long): Boolean {
        // True when none of the activity's asset paths map to a known entry, for example two
        // non-null paths where the manager returns only nulls give an empty list, while one
        // non-null entry gives false.
        return activities.spaceRepository.getActivityAssets(feedId)
            .mapNotNull { it.path }
            .let {
                assetEntryManager.getEntriesByPaths(it).filterNotNull()
            }
            .isEmpty()
    }

    @Volatile var isRefreshing = false
    @Volatile private var hasPendingDraft = false
    @Volatile private var draftSaved = false

    var isLoading = false
    var isSubscribed = false
    private var feedsCache: List<SpaceActivity>? = null
    private var activitySubscription: Disposable? = null
    private var spaceSubscription: Disposable? = null
    var assetSubscription: Disposable? = null


    companion object {
        /**
         * Read once when the class's companion is initialized and shared by every instance; the
         * reference is never re-read.
         */
        val currentUser: Profile = UserProfileManager.getProfile()
    }


    fun showActionToast(context: Context, result: ActionResult) {
        when (result.action) {
            SpaceCommentAction.COMMENT -> {
                val message = when {
                    result.result -> context.getString(tc.lorriren.R.string.comment_success)
                    // This particular error code gets its own string resource; any other failure
                    // falls back to the generic failure text.
                    result.errCode == 23001 -> {
                        context.getString(tc.lorriren.R.string.comment_server_text_error)
                    }
                    else -> context.getString(tc.lorriren.R.string.comment_failure)

                }
                CommonUtils.showToastMessage(context, message)
            }
            SpaceCommentAction.DELETE_COMMENT, SpaceCommentAction.DELETE_FEED -> {
                // One fixed string is shown for success and another for failure, for both comment
                // and feed deletion.
                CommonUtils.showToastMessage(context, if (result.result) "删除成功" else "删除失败")
            }
            else -> {
            }
        }
    }

    override fun onCleared() {
        // activitySubscription is not held in disposables, so it has to be disposed separately.
        activitySubscription?.dispose()
        disposables.dispose()
        // The scope is cancelled before the dispatcher's thread is shut down, so pending reload
        // jobs are stopped first.
        scope.cancel()
        singleThreadDispatcher.close()
    }
}
