/*
 * Puts the space's unread count into refreshSignal, and returns without doing anything when the
 * space cannot be found.
 */
package app.space.ui

import app.util3.Logger2

// 获取新分享动态数目
suspend fun FeedsUnreadLoader(viewModel: FeedsViewModel) {
    val space = viewModel.spaces.getSpace(viewModel.spaceContext.spaceId) ?: return

    val count = space.unread
    Logger2.debug("FeedsViewModel", "space unread = $count")
    viewModel.refreshSignal.value = count
}
