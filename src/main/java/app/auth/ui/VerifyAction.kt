/*
 * Verifies the real name and ID number through the profile store's verifyRealName. It then posts
 * the account, or any caught exception, to the view model's loginState.
 */
package app.auth.ui

import app.core.result.Result

class VerifyAction(
    private val sessionViewModel: SessionViewModel,
    private val realName: String,
    private val idNumber: String
) {
    fun run() {
        try {
            val account = sessionViewModel.profileStore.verifyRealName(realName, idNumber)
            sessionViewModel.loginState.postValue(Result(account))
        } catch (e: Exception) {
            sessionViewModel.loginState.postValue(Result(e))
        }
    }
}
