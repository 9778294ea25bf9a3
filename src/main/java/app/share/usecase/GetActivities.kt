package app.share.usecase

import module.provider.SpaceActivity
import app.space.repository.SpaceRepository
import io.reactivex.Observable

class GetActivities(
    val spaceRepository: SpaceRepository
) {

    // Emits the summed change counters of activities, activity assets and comments.
    fun observeChanges(spaceId: Long): Observable<Int> {
        return Observable.combineLatest(
            spaceRepository.activityChange(spaceId),
            spaceRepository.activityAssetChange(spaceId),
            spaceRepository.commentChange(spaceId)
        ) { t1, t2, t3 ->
            t1 + t2 + t3
        }
    }

    /**
     * Non-suspending version of GetActivitiesAsyncBlock: null if the activity is absent, otherwise
     * it is filled with its comments and asset urls.
     */
    fun getActivityDetail(activityId: Long): SpaceActivity? {
        val activity = spaceRepository.getActivity(activityId) ?: return null
        val comments = spaceRepository.getComments(activity.id)
        // Only the url of each asset is kept.
        val assetUrls = spaceRepository.getActivityAssets(activity.id).map { it.url }
        activity.comments = comments
        activity.assetUrls = assetUrls
        return activity
    }

    /** The posts of this repository's space, newest first, each with its comments and asset urls. */
    fun getActivities(spaceId: Long): List<SpaceActivity> =
        spaceRepository.getActivities().onEach { activity ->
            activity.comments = spaceRepository.getComments(activity.id)
            activity.assetUrls = spaceRepository.getActivityAssets(activity.id).map { it.url }
        }
}
