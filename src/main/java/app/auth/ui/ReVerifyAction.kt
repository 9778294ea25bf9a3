/*
 * Sends the real name and ID number to the profile store's verifyUserAuthInfo. It then posts the
 * returned account, or any caught exception, to deviceState.
 */
package app.auth.ui

import app.core.result.Result

class ReVerifyAction(
    private val viewModel: SessionViewModel,
    private val realName: String,
    private val idNumber: String
) {
    fun run() {
        try {
            val account = viewModel.profileStore.verifyUserAuthInfo(realName, idNumber)
            viewModel.deviceState.postValue(Result(account))
        } catch (e: Exception) {
            viewModel.deviceState.postValue(Result(e))
        }
    }
}
