/*
 * Decides whether the current user may edit an album and passes the answer to the callback on the
 * main thread. Managers always may; other members only when they own the album.
 */
package app.space.ui

import account.entity.UserProfileManager
import app.space.di.ServiceLocator
import app.util3.CommonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun EditAlbumPermissionCheck(viewModel: AssetAuthorityViewModel, albumId: Long, callback: (Boolean) -> Unit) {
    val spaceContext = viewModel.spaceContext
    val creatorId = UserProfileManager.getProfile().id
    val isAdmin = ServiceLocator.getSpaceComponent(spaceContext).spaceMember.memberRole(creatorId).isManager()
    val enableEdit = if (!isAdmin) {
        // Non-managers reach a repository lookup that must not run on the main thread, so this
        // function must be called from a background dispatcher.
        CommonUtils.assertNotMainThread()
        // If the album is missing, ownerId is null and editing is refused.
        ServiceLocator.getSpaceComponent(spaceContext).albumRepository().get(albumId)?.ownerId == creatorId
    } else {
        true
    }
    withContext(Dispatchers.Main) {
        callback(enableEdit)
    }
}
