/*
 * Loads one space activity (feed) with its comments and visible asset entries for a preview
 * screen, and publishes comment-list updates together with DiffUtil results. refreshByAsset and
 * realGet both post the feed to feedLiveData and then call getAssets, which fills assetsLiveData.
 * observeChange stores callbacks by key and, when the watched feed id changes, swaps the
 * subscription held in disposable for one built from the activity and asset-query observations;
 * each emission reloads through realGet and passes a non-null feed to every stored callback. like,
 * deLike, comment and deleteComment forward edits to editActivity inside scope, and calculateDiff
 * keeps commentDataCache as the old list for the next diff.
 */
package cn.lorriren.lite.ui.space.preview

import android.arch.lifecycle.MutableLiveData
import android.os.Looper
import androidx.recyclerview.widget.DiffUtil
import io.reactivex.Observable
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.model.AssetEntryMgr
import cn.lorriren.domain.core.usecase.GetAssetEntriesByQuery
import app.space.SpaceContext
import cn.lorriren.lite.ui.space.Comment
import cn.lorriren.lite.ui.space.FeedItem
import cn.lorriren.presentation.base.ScCoroutineViewModel
import cn.lorriren.share.entity.SpaceActivity
import cn.lorriren.utils.Log
import cn.lorriren.utils.TimeUtils
import cn.lorriren.utils.scheduler.SchedulerProvider
import io.reactivex.disposables.Disposable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class FeedPreviewViewModel(spaceContext: SpaceContext) : ScCoroutineViewModel(spaceContext) {

    companion object

    private val spaceMember = component.spaceMember()
    private val assetEntriesByQuery: GetAssetEntriesByQuery = component.assetEntriesByQuery
    private val assetEntryMgr: AssetEntryMgr = component.assetEntryMgr()
    private val editActivity = component.editActivity()
    private val getActivities = component.getActivities()

    //preview
    private val feedLiveData = MutableLiveData<SpaceActivity>()
    private val assetsLiveData = MutableLiveData<List<AssetEntry>>()

    /**
     * Id of the feed the current subscription watches; it starts at 0, so a first observeChange
     * call with feedId 0 stores the callback but builds no subscription.
     */
    private var observingFeedId: Long = 0
    /**
     * Registering again with the same key replaces the earlier callback, and every stored callback
     * runs on each reload, whichever feed it was registered for.
     */
    private val pendingDoOnFeedChangeMap = ConcurrentHashMap<String, (SpaceActivity) -> Unit>()
    /**
     * Current subscription, disposed when the watched feed changes and in onCleared.
     */
    private var disposable: Disposable? = null

    //comment
    private var commentData =
        MutableLiveData<Pair<List<FeedItem<Comment>>, DiffUtil.DiffResult>>()
    private var addCommentData = MutableLiveData<Boolean>()

    /**
     * Starts empty, so the first diff reports every comment as inserted.
     */
    private var commentDataCache = mutableListOf<FeedItem<Comment>>()


    /**
     * If the asset belongs to two activities, both get their comments and asset ids filled, but
     * only the first is published; with none, null is posted and assets are left untouched.
     */
    fun refreshByAsset(assetId: String) {
        scope.launch {
            val activities = spaceMember.repository.getActivityByAsset(assetId)
            activities.forEach { activity ->
                activity.setComments(spaceMember.repository.getComments(activity.id))
                val assetIds = spaceMember.repository.getActivityAssets(activity.id)
                    .map { it.assetId }
                activity.setAssetIds(assetIds)
            }
            val feed = activities.firstOrNull()
            feedLiveData.postValue(feed)
            if (feed != null) {
                getAssets(feed)
            }
        }
    }

    /**
     * add observe for feed
     */
    private fun observeChange(feedId: Long, key: String, doOnFeedChange: (SpaceActivity) -> Unit) {
        // Stored before the id check, so a caller joining an already watched feed still gets
        // notified.
        pendingDoOnFeedChangeMap[key] = doOnFeedChange

        if (observingFeedId != feedId) {
            observingFeedId = feedId

            // The old subscription is ended before being replaced, so a previous feed stops
            // triggering reloads.
            disposable?.takeIf { !it.isDisposed }?.dispose()

            // The combiner ignores both values and returns 0, so an emission only signals that the
            // activity or the asset query changed.
            disposable = Observable.a(
                spaceMember.observeActivity(feedId).b { },
                assetEntriesByQuery.observe(AssetQuery.create(space)).b { },
                { _, _ -> 0 }
            )
                .d(500L, TimeUnit.MILLISECONDS)
                .a(SchedulerProvider.scheduler())
                .f {
                    // Returns null when the feed can no longer be read.
                    realGet(id = feedId)
                }.b { feedChanged ->
                    pendingDoOnFeedChangeMap.values.forEach { doOnChange ->
                        feedChanged ?: return@forEach
                        // A null reload is skipped by every callback.
                        doOnChange(feedChanged)
                    }
                }.b(SchedulerProvider.scheduler())
                .a({ }, { })
        }
    }

    /**
     * runBlocking holds the calling thread until the IO read finishes; besides returning the feed,
     * it posts it and reloads its assets.
     */
    private fun realGet(id: Long): SpaceActivity? {
        Log.d("FeedPreviewViewModel", "realGet $id")
        return runBlocking {
            val feed = withContext(Dispatchers.IO) {
                spaceMember.getActivity(id)
            }
            feed ?: return@runBlocking null

            Log.d("FeedPreviewViewModel", "getActivity $feed")
            feedLiveData.postValue(feed)
            getAssets(feed)

            return@runBlocking feed
        }
    }

    /**
     * With ids [a, null, b, c], where b has no entry and c has cloudStatus 1, the result is [a].
     */
    private suspend fun getAssets(spaceActivity: SpaceActivity) {
        val assetEntries =
            spaceActivity.assetIds.filterNotNull().mapNotNull { assetEntryMgr.getEntry(it) }.filter { it.asset.cloudStatus == 0 }
        assetsLiveData.postValue(assetEntries)
        Log.i("FeedPreviewViewModel", "getAssets ${assetEntries.size}")

        // setValue is only allowed on the main thread
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // withContext suspends until the value is set, so the caller resumes only after
            // assetsLiveData is updated.
            withContext(Dispatchers.Main) {
                assetsLiveData.value = assetEntries
            }
        } else {
            assetsLiveData.value = assetEntries
        }
    }

    fun like(feed: SpaceActivity, uid: Long) {
        scope.launch {
            editActivity.like(space.spaceId, feed, uid)
        }
    }

    fun deLike(feed: SpaceActivity, uid: Long) {
        scope.launch {
            editActivity.deLike(space.spaceId, feed, uid)
        }
    }

    /**
     * replyTo defaults to 0; success notifies the change notifier and posts true, and any
     * Exception from the edit or the notify posts false.
     */
    fun comment(feedId: Long, content: String, replyTo: Long = 0) {
        scope.launch {
            try {
                editActivity.comment(space.spaceId, feedId, content, replyTo)
                component.changeNotifier().notifyChanged("new comment")
                addCommentData.postValue(true)
            } catch (e: Exception) {
                addCommentData.postValue(false)
            }
        }
    }

    fun deleteComment(feedId: Long, commentId: Long) {
        scope.launch {
            editActivity.deleteComment(space.spaceId, feedId, commentId)
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
    }

    /**
     * Wraps each comment in order as a FeedItem and diffs it against the cached list.
     */
    private fun buildCommentItems(spaceActivity: SpaceActivity) {
        runBlocking {
            val items = spaceActivity.comments.mapTo(mutableListOf<FeedItem<Comment>>()) { comment ->
                FeedItem(Comment(comment))
            }
            calculateDiff(items)
        }
    }

    private fun calculateDiff(
        newData: MutableList<FeedItem<Comment>>
    ) {
        var diffResult: DiffUtil.DiffResult? = null
        val timestamp = TimeUtils.measure {
            diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize(): Int = commentDataCache.size

                override fun getNewListSize(): Int = newData.size

                // Both callbacks use the same equality test, so an item that differs is never
                // reported as changed in place; it shows up as a removal plus an insertion.
                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                    commentDataCache[oldItemPosition] == newData[newItemPosition]

                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                    commentDataCache[oldItemPosition] == newData[newItemPosition]
            })
        }
        Log.v("FeedsViewModel", "calculateDiff cost : ${timestamp}ms")
        commentData.postValue(
            Pair(
                newData,
                diffResult!!
            )
        )
        // The new list itself, not a copy, becomes the old list for the next diff.
        commentDataCache = newData
    }
}
