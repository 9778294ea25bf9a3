/*
 * Rebuilds the comment item list for an activity, times a diff of it against the view model's
 * previous list, and publishes both. Building and diffing run inside runBlocking, so the calling
 * thread is held until the list and diff are done. Each pass diffs against feedItems and then
 * replaces it, so the next pass diffs against this one.
 */
package app.feed.preview

import app.space.ui.FeedComment
import app.space.ui.FeedItem
import app.util2.CommonUtils
import app.util3.Logger2
import kotlin.jvm.internal.Ref
import androidx.recyclerview.widget.DiffUtil
import kotlinx.coroutines.runBlocking
import module.provider.SpaceActivity

class FeedChangeHandler(private val viewModel: FeedPreviewViewModel) : (SpaceActivity) -> Unit {

    override fun invoke(activity: SpaceActivity) {
        runBlocking {
            // An activity with no comments yields an empty list, which still gets diffed and
            // posted.
            val feedItems = mutableListOf<FeedItem<FeedComment>>().also {
                if (activity.comments.isNotEmpty()) {
                    activity.comments.forEach { comment ->
                        FeedComment(
                            comment.id,
                            comment.creatorId,
                            viewModel.feedRepository.getSpaceCacheById(comment.creatorId)?.nickname ?: "",
                            comment.content
                        ).apply {
                            // A null replyTo and a zero replyTo are both treated as no reply. A
                            // missing nickname becomes an empty string.
                            if ((comment.replyTo ?: 0L) != 0L) {
                                updateReplyName(
                                    viewModel.feedRepository.getSpaceCacheById(comment.replyTo!!)?.nickname ?: ""
                                )
                            }
                            visible = true
                        }.let { feedComment ->
                            it.add(
                                FeedItem(
                                    activity,
                                    feedComment,
                                    4096,
                                    kotlin.run {
                                        // The constant matched here is 4096, never 8, so this
                                        // always yields 6.
                                        when (4096) {
                                            8 -> 2
                                            else -> 6
                                        }
                                    }
                                )
                            )
                        }
                    }
                }
            }
            // Only DiffCalculation sets element, so the non-null read below depends on the timing
            // call having run it.
            val result: Ref.ObjectRef<DiffUtil.DiffResult?> = Ref.ObjectRef()
            Logger2.info(
                "FeedsViewModel",
                "calculateDiff cost : " +
                        CommonUtils.measureElapsedTime(
                            DiffCalculation(result, feedItems, viewModel)
                        ) + "ms"
            )
            // The diff is computed against the old feedItems, so it must be posted before
            // feedItems is replaced.
            viewModel.diffLiveData.postValue(
                Pair(
                    feedItems, result.element!!
                )
            )
            viewModel.feedItems = feedItems
        }
    }
}
