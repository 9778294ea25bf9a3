package app.share.space

import android.content.Context
import android.graphics.Bitmap
import app.cache.avatar.AvatarLoader
import app.space.SpaceContext
import app.space.di.ServiceLocator
import app.util3.Logger2
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the stored space and its members into the view model: the space's name, the owner's
 * nickname and the avatars of the first nine members (an avatar that fails to load is left out).
 */
class SpaceMembersSuspend(
    private val viewModel: ShareAndInviteViewModel,
    private val context: Context
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The space is kept with the user's space list, its members in the space's own store.
        val space = ServiceLocator.getSpaceComponent(SpaceContext.mySpace()).spaces.getSpace(viewModel.spaceContext.spaceId)
        val members = viewModel.spaceComponent.spaceMember.members()
        viewModel.title.setValue(space?.name)
        viewModel.ownerName.setValue(members.firstOrNull { it.userId == space?.ownerId }?.nickname)
        viewModel.avatarList.setValue(members.take(9).mapNotNull { loadAvatar(it.userId) })
    }

    private fun loadAvatar(userId: Long): Bitmap? = try {
        Glide.with(context).asBitmap().load(AvatarLoader.buildAvatarUrl(userId)).submit().get()
    } catch (e: Exception) {
        Logger2.errorMsg("ShareAndInvite", "avatar of $userId: $e")
        null
    }
}
