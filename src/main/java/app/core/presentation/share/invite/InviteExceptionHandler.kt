package app.core.presentation.share.invite

import app.util3.Logger2
import cn.lorriren.presentation.share.viewmodel.InviteSpaceViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Catches a failed invite-code request: the failure is logged and a null code published, which
 * tells the invite screen that no code could be had.
 */
class InviteExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val viewModel: InviteSpaceViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger2.errorMsg("InviteToSpace", "invite code failed: $exception")
        viewModel.inviteSpaceLive.setValue(null)
    }
}
