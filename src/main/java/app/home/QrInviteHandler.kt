/*
 * Hands a scanned QR code's content, with the presenter's activity, to the invite presenter to
 * check as an invite token.
 */
package app.home

import cn.lorriren.user.domain.entity.QrCodeData

internal class QrInviteHandler constructor(private val presenter: BaseSpacePresenter) :
    Function1<QrCodeData, Unit> {

    /**
     * Requires setup() to have run so inviteSpacePresenter is set, and the presenter to be a
     * MainTabPresenter.
     */
    override fun invoke(it: QrCodeData) {
        presenter.inviteSpacePresenter.checkInviteToken(
            (presenter as MainTabPresenter).activity2,
            it.content
        )
    }
}
