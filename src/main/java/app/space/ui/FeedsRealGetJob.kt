package app.space.ui

import androidx.recyclerview.widget.DiffUtil

class FeedsRealGetJob(private val viewModel: FeedsViewModel, private val activityId: Long) {
    suspend operator fun invoke() {
        // If the activity is unknown, nothing is posted and displayFeeds stays as it was.
        val activity = viewModel.activities.getActivityDetail(activityId) ?: return
        val feeds = FeedDetailMapper(
            viewModel.spaceContext, viewModel.assetEntryManager, viewModel.assetQueryManager,
            viewModel.albums, viewModel.spaceMember, viewModel.feedLikeStates, viewModel.tagStore, true
        ).map(activity)

        // The diff is against displayFeeds, the list last posted. Storing feeds afterwards makes
        // it the base for the next call.
        val diffResult = DiffUtil.calculateDiff(FeedDiffCallback(feeds, viewModel.displayFeeds))

        viewModel.pendingDiffs.postValue(Pair(feeds, diffResult))
        viewModel.displayFeeds = feeds
    }
}
