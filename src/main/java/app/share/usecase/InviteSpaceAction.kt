/*
 * Asks the invite remote for an invite code for the given id and stores nothing locally.
 */
package app.share.usecase

import module.provider.InviteCodeResult

class InviteSpaceAction(private val inviteUseCase: InviteSpaceSource, private val inviteId: Long) {

    suspend operator fun invoke(): InviteCodeResult? {
        return inviteUseCase.inviteRemote.inviteSpace(inviteId)
    }
}
