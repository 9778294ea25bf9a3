/*
 * A suspend block, usable wherever a coroutine body is expected, that pins the given feed for
 * userId in the view model's current space.
 */
package app.feed.preview

import kotlinx.coroutines.CoroutineScope
import module.provider.SpaceActivity

internal class LikeFeedLambda(
        private val viewModel: FeedPreviewViewModel,
        private val feed: SpaceActivity,
        private val userId: Long
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.commentManager.pinActivity(viewModel.spaceContext.spaceId, feed, userId)
    }
}
