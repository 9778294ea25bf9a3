/*
 * Queries the real-name authentication status once and posts a label to accountStatus. Status 1
 * posts one label and records an Authenticate behavior; any other status or any exception posts
 * the other label.
 */
package app.settings

import app.api.feedback.RealNameAuthApi
import app.behavior.BehaviorRecorder
import cn.lorriren.domain.core.entity.Authenticate

class RefreshVerifyStatusCoroutine(
    private val viewModel: AccountBindViewModel,
) {
    /**
     * Runs synchronously despite its name; postValue lets it be called off the main thread.
     */
    fun invokeSuspend() {
        try {
            val response = RealNameAuthApi().queryRealNameAuth()
            val status = response.status
            if (status == 1) {
                viewModel.accountStatus.postValue("已完成")
                BehaviorRecorder.record(Authenticate())
            } else {
                viewModel.accountStatus.postValue("去认证")
            }

        } catch (e: Exception) {
            viewModel.accountStatus.postValue("去认证")
        }
    }
}
