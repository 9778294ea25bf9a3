package app.account.usecase

import account.entity.DelegatingAuthService

/**
 * Holds accountMgr only and declares no members of its own.
 */
class AccountHolder constructor(private val accountMgr: DelegatingAuthService)
