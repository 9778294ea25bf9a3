/*
 * Server operations on spaces, their members, assets, activities and comments. These are plain
 * blocking functions, not suspend functions; CreateSpaceUseCase moves its call onto Dispatchers.IO
 * itself.
 */
package app.space.repository

import module.provider.ActivityAsset
import module.provider.Space2
import module.provider.SpaceActivity
import module.provider.SpaceMemberDetail

interface SpaceRemoteRepository {
    fun getSpaceByOwner(userId: Long, spaceId: Long): Space2

    fun removeActivityAsset(spaceId: Long, activityId: Long, ids: Long): Boolean

    fun deleteSpaceMember(spaceId: Long, memberId: Long): Boolean

    /**
     * Takes the cloud ids of assets, not local ids. DeleteAssetOnlineUseCase calls it with at most
     * 100 ids at a time and treats false as a failed batch.
     */
    fun deleteSpaceAssets(spaceId: Long, assetIds: List<Long>): Boolean

    fun updateSpaceHidden(spaceId: Long, hidden: Boolean): Space2

    fun queryAssetIds(userId: Long, assetIds: List<Long>, cursor: Long): List<Long>

    fun isAssetInSpace(spaceId: Long, assetId: Long): Boolean

    fun isSpaceMember(spaceId: Long): Boolean

    fun addActivity(
        spaceId: Long,
        assetIds: List<Long>,
        content: String,
        activityId: Long,
        permission: Int
    ): Pair<SpaceActivity, List<ActivityAsset>>

    /**
     * CreateSpaceUseCase passes in a name that is already trimmed and no longer than 30
     * characters.
     */
    fun createSpace(name: String): Space2

    fun updateSpaceType(spaceId: Long, tag: Int): Space2

    fun updateSpaceName(spaceId: Long, newName: String): Space2

    fun updateSpaceAssets(spaceId: Long, assetIds: List<Long>): Space2

    fun getSpaceMemberInfo(userId: Long, spaceId: Long): Space2

    fun setActivityPin(spaceId: Long, activityId: Long, pin: Boolean): Boolean

    /**
     * DeleteActivityUseCase calls this with the SpaceContext space id and an activity id, before
     * it deletes the activity locally.
     */
    fun quitSpace(spaceId: Long, activityId: Long): Boolean

    fun updateSpaceCover(spaceId: Long, coverUrl: String): Space2

    fun updateSpaceNickname(spaceId: Long, nickname: String): Space2

    fun updateMemberLevel(spaceId: Long, activityTemplate: Int): Space2

    fun addSpaceAssets(spaceId: Long, assetIds: List<Long>): Space2

    fun updateSpaceMute(spaceId: Long, extras: Boolean): Space2

    fun listSpaceMembers(spaceId: Long): List<SpaceMemberDetail>

    fun addComment(spaceId: Long, activityId: Long, text: String, activityAssets: Long): Boolean
}
