/*
 * Supplies the current user id as a string, and returns "guest" when no profile is loaded or the
 * profile reports itself invalid.
 */
package app.bootstrap

import account.entity.UserProfileManager
import app.space.context.SpaceUserIdSource

/**
 * UserIdProvider: Bridge to account module - provides current userId.
 */
class UserIdProvider : SpaceUserIdSource {
    override fun getUserId(): String {
        val profile = UserProfileManager.getProfile()
        return if (profile == null || profile.isInValid) {
            "guest"
        } else {
            profile.id.toString()
        }
    }
}
