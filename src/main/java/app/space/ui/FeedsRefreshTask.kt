/*
 * Builds the feed list for a FeedsViewModel and hands it to applyDiff, with isLoading set to true
 * at the start and cleared on both exits. When a draft is pending it reloads every non-hidden
 * activity from the repository, attaches each one's comments and asset ids, and stores the result
 * in feedsCache; otherwise it reuses feedsCache as it is. In-progress post tasks from
 * spaceEventBus become synthetic activities flagged with showHint, are merged with the loaded
 * activities and sorted newest first. Each entry then goes through FeedAssetLoader or
 * PostingFeedLoader, and up to two header items are put in front.
 */
package app.space.ui

import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import app.util2.CommonUtils
import app.util3.Logger2
import kotlinx.coroutines.runBlocking
import module.provider.PostTaskInfo
import module.provider.SpaceActivity

private const val TAG = "FeedsViewModel"

private suspend fun FeedsViewModel.realGet() {
    isLoading = true
     val list: List<SpaceLaunchParams>
    // The pending-draft branch does the full reload and also records draftSaved, so that flag is
    // only set on this path.
    if (hasPendingDraft) {
        draftSaved = true

        var loadedActivities: List<SpaceActivity>? = null
             val costTime = CommonUtils.measureElapsedTime {
            runBlocking {
                 val validActivities = activitiesUseCase.spaceRepository.activities.filter { !it.isHidden }

                // Each activity is mutated in place, so the objects later stored in feedsCache
                // already carry their comments and asset ids for the quick path.
                for (activity in validActivities) {
                     val comments = activitiesUseCase.spaceRepository.getComments(activity.id)
                    val assets = activitiesUseCase.spaceRepository.getActivityAssets(activity.id)
                    val assetIds = assets.map { it.assetId }

                    activity.setComments(comments)
                    activity.setAssetIds(assetIds)
                }
                 loadedActivities = validActivities
            }
        }

        Logger2.info(TAG, "get feeds cost $costTime")

        // The cache is replaced by the fresh list; if loadedActivities was never assigned it
        // becomes null and the list falls back to empty.
        feedsCache = loadedActivities
        list = feedsCache?.map { activity ->
            SpaceLaunchParams(activity, showHint = false)
        } ?: emptyList()
    } else {
        // Quick path: copies the cached activities into a new list without touching the
        // repository; a null cache gives an empty list.
        Logger2.info(TAG, "quick get feeds ${feedsCache?.size}")
         val validActivities = mutableListOf<SpaceActivity>()
         feedsCache?.let { validActivities.addAll(it) }
         list = validActivities.map { activity ->
            SpaceLaunchParams(activity, showHint = false)
        }
    }

     val mapToFeedItemStart = System.currentTimeMillis()

     val activePostTasks = spaceEventBus.postTasks.values

     // Statuses 1, 2 and 3 get fixed labels and any other status gets an empty label; for status 3
     // a non-empty errorMessage is appended after a colon, for example "timeout" gives
     // "发布失败:timeout".
     val postingResults = activePostTasks.map { task ->
         when(task.status) {
            1 -> {
                PostTaskInfo(
                    taskId = task.taskId,
                    status = 1,
                    statusText = "发布中",
                    time = task.time,
                    count = task.count,
                    updatedAt = task.updatedAt,
                    assets = task.assets,
                    text = task.text
                )
            }
            3 -> {
                PostTaskInfo(
                    taskId = task.taskId,
                    status = 3,
                    statusText = if (task.errorMessage.isEmpty()) "发布失败" else {
                        "发布失败:" + task.errorMessage
                    },
                    time = task.time,
                    assets = task.assets,
                    text = task.text,
                    count = task.count,
                    updatedAt = task.updatedAt
                )
            }
             2 -> {
                PostTaskInfo(
                    taskId = task.taskId,
                    status = 2,
                    statusText = "发布完成",
                    time = task.time,
                    count = task.count,
                    updatedAt = task.updatedAt,
                    assets = task.assets,
                    text = task.text
                )
            }
            else -> {
                PostTaskInfo(
                    taskId = task.taskId,
                    status = task.status,
                    statusText = "",
                    time = task.time,
                    count = task.count,
                    updatedAt = task.updatedAt,
                    assets = task.assets,
                    text = task.text
                )
            }
        }
    }.map { task ->
        val activity = SpaceActivity(task.taskId, task.time, task.updatedAt, task.count)
        // The synthetic activity is built from the task's id, time, updatedAt and count so it can
        // be sorted next to real activities, and mode and hint carry the status and label to
        // PostingFeedLoader.
        activity.setAssetIds(task.assets.map { it.assetId })
        activity.setText(task.text)
        SpaceLaunchParams(activity, showHint = true, mode = task.status, hint = task.statusText)
    }

    Logger2.debug(TAG, "getPostingFeeds ${postingResults.size}")

    // Newest first by sortTime, so posts and loaded activities interleave: a post with sortTime
    // 300 lands above an activity with 200.
    val merged = (list + postingResults).sortedByDescending { it.spaceActivity.sortTime }

     val feedItems = mutableListOf<FeedItem<*>>()
     // An empty feed still calls applyDiff with an empty list, so the displayed list is cleared,
     // and neither header item is added.
     if (merged.isEmpty()) {
        Logger2.info(TAG, "activity is empty!!!")
         applyDiff(feedItems)
        isLoading = false
        return
    }
     val assetFeedLoader = FeedAssetLoader(
        spaceContext = spaceContext,
        assetEntryManager = assetEntryManager,
        assetQueryManager = assetQueryManager,
        albums = albums,
        spaceMember = spaceMember,
        feedLikeStates = feedLikeStates,
        tagStore = tagStore,
        isForShare = false
    )

    val pickFeedLoader = PostingFeedLoader(
        spaceContext = spaceContext,
        assetEntryManager = assetEntryManager,
        spaceMember = spaceMember,
        isForShare = false
    )

    // Entries are appended in sorted order; one entry may produce several items.
    merged.forEach { launchParams ->
        val items = if (!launchParams.showHint) {
             assetFeedLoader.load(launchParams.spaceActivity)
        } else {
             // finished posts are not shown as posting feeds
             if (launchParams.mode == 2) {
                 return@forEach
            }
             pickFeedLoader.load(launchParams)
        }
        feedItems.addAll(items)
    }
     val space = spaces.getSpace(spaceContext.spaceId)
    // The apply-count header is only added for a known space with a positive count.
    if (space != null && space.applyCount > 0) {
        val spaceActivity = SpaceActivity(-1L, -1L, System.currentTimeMillis(),  0)
        feedItems.add(0, FeedItem(spaceActivity, space.applyCount, 2048, feedType = 6))
    }
    val closedInviteMemberBanner = SettingsStore.getInstance().sessionCache.isEnabled(SettingKey.CLOSE_INVITE_MEMBER_BANNER)
    if (!closedInviteMemberBanner) {
        val spaceActivity = SpaceActivity(-1L, -1L, System.currentTimeMillis(),  0)
        // Inserted at index 0 after the apply-count item, so the banner ends up first and the
        // apply-count item second.
        feedItems.add(0, FeedItem(spaceActivity, "Banner", 1024, feedType = 6))
    }
     // The time covers converting post tasks, merging, loading items and adding headers.
     Logger2.info(TAG, StringBuilder("map to feedItem cost : ").append(System.currentTimeMillis() - mapToFeedItemStart).append("ms").toString())
     applyDiff(feedItems)
    isLoading = false
}
