/*
 * Given a space id, builds a SpaceHostContext with the presenter and opens that shared space
 * through the navigator delegate, if one is set.
 */
package app.space.ui

import app.space.ui2.SpaceNavigator
import app.space.ui2.SpaceNavigatorProxy

class SpaceContextPublisher(private val host: InviteToSpacePresenter) : (Long) -> Unit {

    override fun invoke(spaceId: Long) {
        val ctx = SpaceHostContext(host, spaceId)
        val navigator: SpaceNavigator? = SpaceNavigatorProxy.delegate
        navigator?.openSharedSpace(ctx)
    }
}
