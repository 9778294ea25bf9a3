/*
 * Holds the state for one activity preview: the activity, its assets, its comment items and the
 * outcome of comment actions, all exposed as LiveData. observeFeed merges activity changes and
 * asset query changes into one debounced stream. Each emission reloads the activity on the
 * executor and passes it to every registered callback. Comment, like, unlike and delete calls run
 * in the view model scope. getActivity and refreshFeed block their thread and are marked for
 * worker threads.
 */
package app.feed.preview

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import androidx.annotation.WorkerThread
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import app.asset.entry.AssetEntryManager
import app.space.SpaceContext
import app.domain.usecase.AssetQueryUseCase
import app.space.ui.FeedComment
import app.space.ui.FeedItem
import app.space.ui2.SpaceViewModelWithScope
import app.util.executor.ExecutorHolder
import app.util2.CommonUtils
import app.util3.Logger2
import app.error.EpException
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.AssetQueryResult
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import module.provider.SpaceActivity
import tc.lorriren.R
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class FeedPreviewViewModel(spaceContext: SpaceContext) : SpaceViewModelWithScope(spaceContext) {

    companion object {

        private const val TAG = "FeedPreviewViewModel"
        /**
         * Keeps only the value from the activity stream. The asset query result serves only to
         * trigger emissions, and flatMap ignores the combined value anyway.
         */
        private val toIdFunction =
            BiFunction { id: Int, query: AssetQueryResult -> id }

        /**
         * Shows the outcome of [comment] as a toast.
         */
        @JvmStatic
        fun showCommentResult(context: Context, result: CommentResult?) {
            // The message is a success only when the result is present and success is true. Error
            // code 23001 selects the server text message, and any other code selects the general
            // failure text.
            val text = if (result?.success == true) {
                context.getString(R.string.comment_success)
            } else {
                if (result!!.epErrorCode == 23001) {
                    context.getString(R.string.comment_server_text_error)
                } else {
                    context.getString(R.string.comment_failure)
                }
            }
            CommonUtils.showToast(context, text)
        }
    }

    /**
     * The default 19999 marks failures that did not come from an EpException.
     */
    data class CommentResult(val success: Boolean, val epErrorCode: Int = 19999)

    /**
     * The single combined feed stream. observeFeed replaces it, and onCleared disposes of it.
     */
    internal var subscription: Disposable? = null
    /**
     * Starts at 0, so a first observeFeed call with id 0 registers its callback but builds no
     * stream.
     */
    private var currentActivityId: Long = 0L

    private val activities = spaceComponent.activities
    private val assetEntriesByQuery: AssetQueryUseCase = spaceComponent.assetEntriesByQuery
    private val assetEntryManager: AssetEntryManager = spaceComponent.assetEntryMgr()
    val commentManager = spaceComponent.activityUseCase
    val feedRepository = spaceComponent.spaceCacheReader

    val currentActivityLiveData = MutableLiveData<SpaceActivity>()
    val assetsLiveData = MutableLiveData<List<AssetEntry>>()
    /**
     * Callbacks keyed by caller key, so a repeated key replaces the earlier callback. A concurrent
     * map is used because emissions read it on the executor while callers may write to it.
     */
    private val pendingDoOnFeedChangeMap =
        ConcurrentHashMap<String, (SpaceActivity) -> Unit>()

    val diffLiveData = MutableLiveData<Pair<List<FeedItem<FeedComment>>, DiffUtil.DiffResult>>()
    val commentResultLiveData = MutableLiveData<CommentResult>()

    /**
     * The list the next diff is computed against. FeedChangeHandler reads and replaces it.
     */
    var feedItems: List<FeedItem<FeedComment>> = ArrayList()

    override fun onCleared() {
        super.onCleared()
        subscription?.dispose()
    }

    fun comment(activityId: Long, content: String, parentId: Long) {
        scope.launch {
            // EpException is caught before Exception, so its error code reaches the result. Sync
            // is triggered only after addComment succeeds.
            try {
                commentManager.spaceRemoteRepository.addComment(
                    spaceContext.spaceId,
                    activityId,
                    content,
                    parentId
                )
                spaceComponent.syncEngine().triggerSync("new comment")
                commentResultLiveData.postValue(CommentResult(true))
            } catch (e: EpException) {
                commentResultLiveData.postValue(CommentResult(false, e.errorCode))
            } catch (e: Exception) {
                commentResultLiveData.postValue(CommentResult(false))
            }
        }
    }

    fun observeFeed(activityId: Long, key: String, doOnFeedChange: (SpaceActivity) -> Unit) {
        // The callback is registered on every call, but the stream is rebuilt only when the
        // activity id changes. A repeated id just joins the existing stream.
        pendingDoOnFeedChangeMap[key] = doOnFeedChange
        if (currentActivityId != activityId) {
            currentActivityId = activityId
            if (subscription?.isDisposed == false) {
                subscription?.dispose()
            }
            // combineLatest emits only after both sources have emitted once. The 500 ms debounce
            // then collapses bursts of changes into a single reload.
            subscription = Observable.combineLatest(
                activities.observeChanges(activityId).doOnNext {
                    Logger2.debug(TAG, "$activityId haschanged")
                },
                assetEntriesByQuery.observeQuery(AssetQuery.create(spaceContext)).doOnNext {
                    Logger2.debug(TAG, "assetQuery haschanged")
                },
                toIdFunction
            ).debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(ExecutorHolder.getExecutor())
                .flatMap {
                    // An activity that can't be loaded becomes an empty emission, so no callback
                    // runs for it.
                    getActivity(activityId)?.let { activity -> Observable.just(activity) }
                        ?: Observable.empty<SpaceActivity>()
                }
                .doOnNext {
                    pendingDoOnFeedChangeMap.values.forEach { dowork ->
                        if (null != it) {
                            dowork(it)
                        }
                    }
                }
                .subscribeOn(ExecutorHolder.getExecutor())
                .retryWhen { errors ->
                    errors.doOnNext { e -> e.printStackTrace() }
                        .delay(500, TimeUnit.MILLISECONDS)
                }
                .subscribe(
                    { },
                    Throwable::printStackTrace
                )
        }
    }

    @WorkerThread
    fun like(activity: SpaceActivity, id: Long) {
        scope.launch(block = LikeFeedLambda(this, activity, id))
    }

    @WorkerThread
    fun deLike(activity: SpaceActivity, id: Long) {
        scope.launch {
            commentManager.unpinActivity(spaceContext.spaceId, activity, id)
        }
    }

    /**
     * @description 删除评论
     */
    @WorkerThread
    fun deleteComment(activityId: Long, id: Long) {
        scope.launch {
            commentManager.deleteComment(spaceContext.spaceId, activityId, id)
        }
    }

    /** Shows the newest post that holds the asset, or none when no post holds it. */
    @WorkerThread
    fun refreshFeed(assetId: String) {
        // No match posts null, which clears the current activity. A match is reloaded through
        // getActivity, which posts both the activity and its assets.
        val activity = activities.spaceRepository.getActivityByAsset(assetId).firstOrNull()
        if (activity == null) {
            currentActivityLiveData.postValue(null)
        } else {
            getActivity(activity.id)
        }
    }

    /**
     * Blocks until the detail loads. When the detail is found, the activity is posted and its
     * assets are posted before returning. When it is missing, nothing is posted and null is
     * returned.
     */
    @WorkerThread
    @SuppressLint("CheckResult")
    fun getActivity(activityId: Long): SpaceActivity? {
        Logger2.debug(TAG, "realGet $activityId")
        val spaceActivity = runBlocking {
            return@runBlocking activities.getActivityDetail(activityId)?.also {
                Logger2.debug(TAG, "getActivity $it")
                currentActivityLiveData.postValue(it)
                getAssets(it)
            }
        }
        return spaceActivity
    }

    private suspend fun getAssets(activity: SpaceActivity) {
        // Null ids are dropped, and ids with no stored entry are skipped. Of the rest, only
        // entries whose cloudStatus is 0 are kept.
        val idList = activity.assetIds.filterNotNull()
        val assetEntryList: MutableList<AssetEntry> = ArrayList()
        idList.forEach { id ->
            assetEntryManager.getFirstEntryByAssetId(id.toString())?.let {
                assetEntryList.add(it)
            }
        }
        val assetEntries =
            assetEntryList.filter {
                it.asset.cloudStatus == 0
            }
        assetsLiveData.postValue(assetEntries)

        Logger2.verbose(TAG, "getAssets ${assetEntries.size}")
        // LiveData.value may only be set on the main thread, so off the main thread the set is
        // moved onto Dispatchers.Main.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            withContext(Dispatchers.Main) {
                assetsLiveData.value = assetEntries
            }
        } else {
            assetsLiveData.value = assetEntries
        }
    }
}
