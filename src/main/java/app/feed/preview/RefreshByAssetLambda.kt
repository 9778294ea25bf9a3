/*
 * Reloads the activities linked to one asset and fills each with its comments and asset ids,
 * making three repository calls per activity in list order. It then publishes the first activity
 * as the view model's current one and, if there is one, loads its assets.
 */
package app.feed.preview

import kotlinx.coroutines.CoroutineScope

internal class RefreshByAssetLambda(
        private val viewModel: FeedPreviewViewModel,
        private val assetId: String
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        val query = viewModel.queryFeedFromAssetLambda
        val activities = query.activityRepository.getActivityByAsset(assetId)
        // Fill every activity with its comments and the ids of its assets
        for (activity in activities) {
            val comments = query.activityRepository.getComments(activity.id)
            val assetIds = query.activityRepository.getActivityAssets(activity.id).map { it.assetId }
            activity.setComments(comments)
            activity.setAssetIds(assetIds)
        }
        // With no activities, null is published, which clears the current activity, and no assets
        // are loaded.
        val activity = activities.firstOrNull()
        viewModel.currentActivityLiveData.setValue(activity)
        if (activity != null) {
            viewModel.getAssets(activity)
        }
    }
}
