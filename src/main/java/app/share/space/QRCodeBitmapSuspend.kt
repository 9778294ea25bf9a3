package app.share.space

import app.util2.CommonUtils
import kotlinx.coroutines.CoroutineScope

/**
 * Draws the QR code of the text, size pixels a side, and hands it to the view model.
 */
class QRCodeBitmapSuspend(
    private val viewModel: ShareAndInviteViewModel,
    private val text: String,
    private val size: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.ownerAvatar.setValue(CommonUtils.createQRCode(text, size, null))
    }
}
