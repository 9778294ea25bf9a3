package cn.lorriren.presentation.share.viewmodel

import kotlinx.coroutines.CoroutineScope

/**
 * Asks for the space's share token; the view model publishes it, or null on failure.
 */
class SpaceTokenBySpaceIdCoroutine(
    private val viewModel: InviteSpaceViewModel,
    private val spaceId: Long
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.requestSpaceTokenBySpaceIdBlocking(spaceId)
    }
}
