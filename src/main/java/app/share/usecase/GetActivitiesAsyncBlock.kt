/*
 * Loads one activity by id and fills in its comments and asset urls from the repository, returning
 * null when the activity is missing.
 */
package app.share.usecase

import module.provider.SpaceActivity

internal class GetActivitiesAsyncBlock(
    private val usecase: GetActivities,
    private val activityId: Long
) {
    suspend operator fun invoke(): SpaceActivity? {
        val activity = usecase.spaceRepository.getActivity(activityId) ?: return null
        val comments = usecase.spaceRepository.getComments(activity.id)
        val assetUrls = usecase.spaceRepository.getActivityAssets(activity.id).map { it.url }
        // Fills the returned activity in place.
        activity.comments = comments
        activity.assetUrls = assetUrls
        return activity
    }
}
