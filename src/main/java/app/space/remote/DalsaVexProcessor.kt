/*
 * Applies a pulled update response to local storage, taking one of two paths depending on whether
 * the space context is active. In space mode it maps members, activities, activity-to-asset links
 * and comments from network entities into local models. Each asset's md5 is taken from the asset
 * store by matching cloud ids. It then saves the members, diffs comments against the stored ones,
 * and writes the assets and activities. Outside space mode it converts the user's space list and
 * saves it. fillMissingMd5 separately sets md5s on stored activity assets the repository reports
 * as lacking one, using the same linear cloud-id lookup.
 */
package app.space.remote

import app.asset.entry.AssetStore
import app.space.SpaceContext
import app.domain.usecase.SpaceUserState
import app.space.convert.PackSpaceConverter
import app.space.repository.SpaceRepository
import app.sync.DalsaVexHandler
import app.util2.CommonUtils
import cn.lorriren.domain.core.entity.Asset
import cn.lorriren.network.entity.NActivityComment
import cn.lorriren.network.entity.NGetUpdatesResponse
import cn.lorriren.network.entity.NPackSpace
import cn.lorriren.network.entity.NSpaceActivity
import cn.lorriren.network.entity.NSpaceMember
import module.provider.ActivityAsset
import module.provider.ActivityComment
import module.provider.Space2
import module.provider.SpaceActivity
import module.provider.SpaceCache
import module.provider.SpaceMember

public class DalsaVexProcessor : DalsaVexHandler {
    
    /** instance fields */
    private final val spaceContext: SpaceContext
    
    private final val spaceMemberStore: SpaceCache
    
    private final val spaceRepository: SpaceRepository
    
    private final val assetStore: AssetStore
    
    private final val userState: SpaceUserState
    
    /**
     * The getUserState parameter is kept as userState and read only after a pull that produced
     * activities.
     */
    public constructor(spaceContext: SpaceContext, spaceMemberStore: SpaceCache, spaceRepository: SpaceRepository, assetStore: AssetStore, getUserState:
        SpaceUserState) {
        this.spaceContext = spaceContext
        this.spaceMemberStore = spaceMemberStore
        this.spaceRepository = spaceRepository
        this.assetStore = assetStore
        this.userState = getUserState
    }
    
    public open override fun handlePullResult(pullResult: Any) {
        // Any other response type throws IllegalArgumentException before any store or repository
        // is touched.
        if (!(pullResult is NGetUpdatesResponse)) throw IllegalArgumentException("pullResult isn't NGetUpdatesResponse")
        if (spaceContext.isSpace()) {
            // A null data, spaceData or memberList gives null here, so the loop is skipped and no
            // members are saved.
            val memberList: List<NSpaceMember>? = pullResult.data?.spaceData?.memberList
            
            val target: MutableList<SpaceMember> = mutableListOf()
            if (!memberList.isNullOrEmpty()) for (member in memberList) {
                // Nullable numbers and booleans go through CommonUtils unbox helpers, and null
                // strings become empty; the server's vipLevel is stored as membership.
                target.add(SpaceMember(userId = CommonUtils.unboxLong(member.userId), nickname = member.nickname ?: "", level = CommonUtils.unboxInt(member.level), avatarFid =
                member.avatar ?: "", createAt = CommonUtils.unboxLong(member.createdAt), deleted = CommonUtils.unboxBoolean(member.deleted), membership = CommonUtils.unboxInt(member.vipLevel)))
            }
            val activityList: List<NSpaceActivity>? = pullResult.data?.spaceData?.activityList
            val target2: MutableList<SpaceActivity> = mutableListOf()
            val target3: MutableList<ActivityAsset> = mutableListOf()
            if (!activityList.isNullOrEmpty()) {
                // The store's asset list is read once per pull and reused for every activity and
                // asset id, rather than once per lookup.
                val assets: List<Asset> = assetStore.getAssets()
                for (nActivity in activityList) {
                    val id: Long = CommonUtils.unboxLong(nActivity.id)
                    val creatorId: Long = CommonUtils.unboxLong(nActivity.creatorId)
                    val activity: SpaceActivity =
                        SpaceActivity(id = id, creatorId = creatorId, createdAt = CommonUtils.unboxLong(nActivity.createdAt) * 1000L, type = CommonUtils.unboxInt(nActivity.type))
                    val assetList: List<Long>? = nActivity.assetList
                    // All activities share target3, so this start offset marks where the current
                    // activity's assets begin.
                    val assetStart: Int = target3.size
                    assetList?.forEachIndexed { index, assetId ->
                        val asset: Asset? = findAssetByCloudId(assets, assetId)
                        // index is the position within this activity's assetList, which keeps the
                        // asset order for the activity.
                        val activityAsset: ActivityAsset = ActivityAsset(activityId = CommonUtils.unboxLong(nActivity.id), cloudId = assetId, index = index)
                        // md5 is only assigned when the store holds an asset with this cloud id;
                        // otherwise the entry is still saved without it.
                        if (asset != null) activityAsset.md5 = asset.md5
                        target3.add(activityAsset)
                    }
                    
                    // Only this activity's slice is used, in assetList order: with 3 earlier
                    // entries and 2 new ones, subList(3, 5) yields just the two new md5s.
                    activity.updateAssetMd5s(target3.subList(assetStart, target3.size).map { it.md5 })
                    val likeList: List<Long> = nActivity.likeList ?: emptyList()
                    activity.updateLikes(likeList)
                    val caption: String? = nActivity.caption
                    // A null caption leaves the activity's caption untouched, whereas a null like
                    // list becomes an empty list of likes.
                    if (!(caption == null)) activity.updateCaption(caption)
                    val commentList: List<NActivityComment> = nActivity.commentList ?: emptyList()
                    val target4: MutableList<ActivityComment> = mutableListOf()
                    if (!commentList.isEmpty()) for (comment in commentList) target4.add(ActivityComment(id = CommonUtils.unboxLong(comment.id), activityId = CommonUtils.unboxLong(comment.activityId),
                    spaceId = CommonUtils.unboxLong(comment.spaceId), creatorId = CommonUtils.unboxLong(comment.creatorId), content = comment.content ?: "", replyTo = CommonUtils.unboxLong(comment.replyTo)))
                    activity.deleted = CommonUtils.unboxBoolean(nActivity.isDeleted)
                    activity.tagId = CommonUtils.unboxLong(nActivity.tagId)
                    activity.updateComments(target4)
                    target2.add(activity)
                }
            }
            val pair: Pair<MutableList<SpaceActivity>, MutableList<ActivityAsset>> = Pair(target2, target3)
            // Members are saved before any activity work, and only when at least one member was
            // parsed.
            if (!target.isEmpty()) spaceMemberStore.saveMembers(target)
            val tmpActivities: MutableList<SpaceActivity> = pair.first
            val activityAssets: MutableList<ActivityAsset> = pair.second
            // With no activities in this pull, no comments, assets or activities are written, even
            // to remove stale ones.
            if (!tmpActivities.isEmpty()) {
                val deleteComments: MutableList<ActivityComment> = mutableListOf()
                val addComments: MutableList<ActivityComment> = mutableListOf()
                for (activity2 in tmpActivities) {
                    // Stored comments for each activity are compared by ActivityComment equality:
                    // incoming-only ones are added and stored-only ones deleted, so an activity
                    // arriving with no comments has all its stored comments deleted.
                    val commentList2: List<ActivityComment> = spaceRepository.getComments(activity2.id)
                    val added: Collection<ActivityComment> = activity2.comments.subtract(commentList2)
                    if (!added.isEmpty()) addComments.addAll(added)
                    val deleted: Collection<ActivityComment> = commentList2.subtract(activity2.comments)
                    if (!deleted.isEmpty()) deleteComments.addAll(deleted)
                }
                // Deletions run before saves, followed by asset links and then the activities
                // themselves.
                spaceRepository.deleteComments(deleteComments)
                spaceRepository.saveComments(addComments)
                spaceRepository.saveActivityAsset(activityAssets)
                spaceRepository.saveActivities(tmpActivities)
            }
            // The fed flag is set at most once, and only after a pull that actually carried
            // activities.
            if (!pair.first.isEmpty() && !userState.spaceHasFed) userState.setSpaceHasFed()
        } else {
            // Outside space mode only userData.spaceList is read; spaceData is ignored.
            val spaceList: List<NPackSpace>? = pullResult.data?.userData?.spaceList
            val spaces: MutableList<Space2> = mutableListOf()
            if (!spaceList.isNullOrEmpty()) {
                // One converter instance is reused for every space in the list.
                val converter = PackSpaceConverter()
                for (pack in spaceList) spaces.add(converter.convert(pack))
            }
            if (!spaces.isEmpty()) spaceRepository.saveSpaces(spaces)
        }
    }
    
    public open override fun fillMissingMd5() {
        // When the repository reports no assets lacking md5, nothing else is read or written.
        if (!spaceRepository.getNoMd5ActivityAssets().isEmpty()) {
            val assets: List<ActivityAsset> = spaceRepository.getNoMd5ActivityAssets()
            val assets2: List<Asset> = assetStore.getAssets()
            val target: MutableList<ActivityAsset> = mutableListOf()
            for (activityAsset in assets) {
                val asset: Asset? = findAssetByCloudId(assets2, activityAsset.cloudId)
                // Only activity assets that found a matching store asset get an md5 and are
                // written back; the rest are left as they are.
                if (!(asset == null)) {
                    activityAsset.md5 = asset.md5
                    target.add(activityAsset)
                }
            }
            
            // This update runs even when no match was found and target is empty.
            spaceRepository.updateActivityAssets(target)
        }
    }
    
    /**
     * Linear scan returning the first asset whose cloudId matches, or null; per pull this costs
     * store size times referenced ids.
     */
    public fun findAssetByCloudId(assets: List<Asset>, cloudId: Long): Asset? {
        for (asset in assets) if (asset.cloudId == cloudId) return asset
        return null
    }
    
}
