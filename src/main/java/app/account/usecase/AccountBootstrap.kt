package app.account.usecase

import account.entity.DelegatingAuthService

/**
 * Holds accountMgr only and declares no members of its own.
 */
class AccountBootstrap constructor(private val accountMgr: DelegatingAuthService)
