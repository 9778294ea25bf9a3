package app.account.usecase

import account.entity.DelegatingAuthService
import passport.sdk.PassportService

/**
 * Holds accountMgr and hands out the sign-in SDK's account service.
 */
class AccountBootstrap constructor(private val accountMgr: DelegatingAuthService) {
    fun getAccountService(): PassportService = PassportService.getInstance()
}
