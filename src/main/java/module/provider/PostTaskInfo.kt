package module.provider

import cn.lorriren.share.entity.PostTaskAsset

/**
 * A posting task as the feed shows it: its status (1 posting, 2 done, 3 failed) with the text for
 * it, and the assets and text being posted.
 */
data class PostTaskInfo(
    val taskId: Long,
    val status: Int,
    val statusText: String,
    val time: Long,
    val count: Int,
    val updatedAt: Long,
    val assets: List<PostTaskAsset>,
    val text: String
)
