/*
 * Local store of spaces, activities, activity assets and comments. Each kind has an
 * Observable<Int> change stream that can be scoped to one space id or cover everything.
 */
package app.space.repository

import module.provider.ActivityAsset
import module.provider.ActivityComment
import module.provider.Space2
import module.provider.SpaceActivity
import io.reactivex.Observable

interface SpaceRepository {

    fun saveSpaces(spaces: List<Space2>)

    fun saveActivities(activities: List<SpaceActivity>)

    fun saveActivityAsset(activityAssets: List<ActivityAsset>)

    fun saveComments(comments: List<ActivityComment>)

    fun getSpaces(): List<Space2>

    fun getSpace(spaceId: Long): Space2?

    fun getActivities(): List<SpaceActivity>

    fun getActivity(activityId: Long): SpaceActivity?

    fun getActivityByAsset(assetId: String): List<SpaceActivity>

    /**
     * The assets returned can have a null path; DeleteActivityUseCase skips those when it looks up
     * asset entries.
     */
    fun getActivityAssets(activityId: Long): List<ActivityAsset>

    fun getNoMd5ActivityAssets(): List<ActivityAsset>

    fun getActivitiesSize(): Int

    fun spaceChange(spaceId: Long): Observable<Int>

    fun spaceChange(): Observable<Int>

    fun activityChange(spaceId: Long): Observable<Int>

    fun activityChange(): Observable<Int>

    fun activityAssetChange(spaceId: Long): Observable<Int>

    fun activityAssetChange(): Observable<Int>

    fun commentChange(spaceId: Long): Observable<Int>

    fun commentChange(): Observable<Int>

    /**
     * DeleteActivityUseCase passes an activity id here, after quitSpace has run.
     */
    fun deleteActivity(spaceId: Long)

    fun deleteComment(spaceId: Long)

    fun updateActivityAssets(spaceId: List<ActivityAsset>)

    fun deleteSpaces(spaceIds: List<Long>)

    fun clearRedDot(spaceId: Long)

    fun markRead(spaceId: Long)

    fun deleteComments(comments: List<ActivityComment>)

    fun getComments(activityAssets: Long): List<ActivityComment>
}
