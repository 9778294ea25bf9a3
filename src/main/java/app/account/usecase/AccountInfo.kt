/*
 * Reads the user's id, mobile number and email from the sign-in delegate, and returns an empty
 * string for each when the delegate is null or yields null.
 */
package app.account.usecase

import account.entity.DelegatingAuthService

class AccountInfo(private val accountMgr: DelegatingAuthService) {
    fun getUserId(): String {
        return accountMgr.delegate?.getUserId() ?: ""
    }

    /**
     * 获得用户该用户的手机号码
     */
    fun getMobile(): String {
        return accountMgr.delegate?.getMobile() ?: ""
    }

    fun getEmail(): String {
        return accountMgr.delegate?.getEmail() ?: ""
    }
}
