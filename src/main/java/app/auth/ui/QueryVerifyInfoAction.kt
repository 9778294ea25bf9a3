/*
 * Runs the real-name query on the view model's profile store and posts either the answer or the
 * caught exception to captchaState.
 */
package app.auth.ui

import app.core.result.Result

class QueryVerifyInfoAction(private val viewModel: SessionViewModel) {
    fun run() {
        try {
            val verifyInfo = viewModel.profileStore.queryRealNameAuth()
            viewModel.captchaState.postValue(Result(verifyInfo))
        } catch (e: Exception) {
            viewModel.captchaState.postValue(Result(e))
        }
    }
}
