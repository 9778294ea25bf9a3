/*
 * likes, caption and assetMd5s can be set only through their update methods, and each of those
 * stores the list or text it is given as is. comments, assetIds and assetUrls are open for direct
 * assignment.
 */
package module.provider

/**
 * One post of a space: its assets, likes, caption and comments.
 */
class SpaceActivity(val id: Long, val creatorId: Long, val createdAt: Long, val type: Int) {
    var deleted: Boolean = false
    var tagId: Long = 0L
    var likes: List<Long> = emptyList()
        private set
    var caption: String = ""
        private set
    var comments: List<ActivityComment> = emptyList()
    /**
     * Entries may be null, so a position can have no md5.
     */
    var assetMd5s: List<String?> = emptyList()
        private set
    var assetIds: List<Long> = emptyList()
    var assetUrls: List<String?> = emptyList()

    fun updateLikes(likes: List<Long>) {
        this.likes = likes
    }

    fun updateCaption(caption: String) {
        this.caption = caption
    }

    fun updateComments(comments: List<ActivityComment>) {
        this.comments = comments
    }

    fun updateAssetMd5s(md5s: List<String?>) {
        this.assetMd5s = md5s
    }
}
