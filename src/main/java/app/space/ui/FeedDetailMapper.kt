/*
 * Each call to map builds a new member reader and presenter, so nothing carries over between
 * calls. The presenter supplies the date, caption and media rows, and map builds the publisher row
 * and comment rows itself, spanning all 6 columns.
 */
package app.space.ui

import account.entity.UserProfileManager
import app.asset.entry.AssetEntryManager
import app.asset.entry.AssetQueryManager
import app.asset.entry.TagStore
import app.domain.usecase.AlbumUseCase
import app.share.usecase.SpaceCacheReader
import app.share.usecase.SpaceMemberState
import app.space.SpaceContext
import module.provider.SpaceActivity

/**
 * One post as the rows of its page: the date, the caption, the photos (all of them when
 * [isForShare], else at most nine), the publisher's row with the likes and actions, and the
 * comments.
 */
class FeedDetailMapper(
    private val spaceContext: SpaceContext,
    private val assetEntryManager: AssetEntryManager,
    assetQueryManager: AssetQueryManager,
    albums: AlbumUseCase,
    private val spaceMember: SpaceMemberState,
    feedLikeStates: Map<Long, Boolean>,
    tagStore: TagStore,
    private val isForShare: Boolean
) {

    fun map(activity: SpaceActivity): List<FeedItem<*>> {
        val members = SpaceCacheReader(spaceMember.memberStore)
        val presenter = SpaceActivityPresenter(spaceContext, assetEntryManager, members, activity, isForShare)
        val me = UserProfileManager.getProfile().id
        // The date row always comes first. With a caption and two comments, the list runs: date,
        // caption, the presenter's media rows, the publisher row, then the two comments in the
        // post's order.
        val rows = mutableListOf<FeedItem<*>>(presenter.buildDateItem())
        if (activity.caption.isNotEmpty()) {
            rows.add(presenter.buildContentItem())
        }
        rows.addAll(presenter.buildAssetItems())
        // A creator missing from the member cache gets an empty name rather than null.
        val info = PublisherInfo(members.getSpaceCacheById(activity.creatorId)?.nickname ?: "")
        // the avatar is looked up by the publisher's id
        info.timestamp = activity.creatorId
        info.likes = activity.likes.size
        // likes.size gives the like count, and checked is true when the current user's id is among
        // the likes.
        info.checked = activity.likes.contains(me)
        // Only the publisher and members whose role is a manager get an enabled row.
        info.enabled = activity.creatorId == me || spaceMember.memberRole(me).isManager()
        rows.add(FeedItem(activity, info, 32, 6))
        activity.comments.forEach { comment ->
            val item = FeedComment(comment.id, comment.creatorId,
                members.getSpaceCacheById(comment.creatorId)?.nickname ?: "", comment.content)
            // A null replyTo is read as 0, and 0 means the comment replies to no one, so
            // replyToName stays null.
            val replyTo = comment.replyTo ?: 0L
            if (replyTo != 0L) {
                item.updateReplyName(members.getSpaceCacheById(replyTo)?.nickname ?: "")
            }
            // This is true only for comments written by the post's own publisher.
            item.isAuthor = comment.creatorId == activity.creatorId
            item.visible = true
            rows.add(FeedItem(activity, item, 256, 6))
        }
        return rows
    }
}
