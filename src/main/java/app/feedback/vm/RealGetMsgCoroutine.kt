/*
 * Loads the current user's feedback messages for FeedbackViewModel, posting them to messages and
 * the new-message flag to done. On an exception, only messages receives the error and done is left
 * unchanged.
 */
package app.feedback.vm

import account.entity.UserProfileManager
import app.api.feedback.FeedbackQuery
import app.core.result.Result

class RealGetMsgCoroutine constructor(private val viewModel: FeedbackViewModel) {

    fun run() {
       try {
           val result =
               FeedbackQuery().fetchFeedbacks(UserProfileManager.getProfile().id.toString())
           viewModel.messages.postValue(Result(result.values))
            viewModel.done.postValue(result.hasNewMessage)
        } catch (e: java.lang.Exception) {
            viewModel.messages.postValue(Result(e))
        }
    }
}
