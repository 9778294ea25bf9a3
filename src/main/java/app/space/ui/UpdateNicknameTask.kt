package app.space.ui

import app.error.EpException
import app.share.usecase.UpdateNicknameAction
import cn.lorriren.standard.ui.widget.HumanNotifyer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import multidex.appContext

class UpdateNicknameTask(
    private val viewModel: SpaceSettingViewModel,
    private val spaceId: Long,
    private val nickname: String
) {

    suspend fun run() {
        try {
            // finishSync waits for the action to finish, so it runs on IO. The returned space
            // supplies the new description.
            val space = withContext(Dispatchers.IO) {
                UpdateNicknameAction(
                    viewModel.editSpaceUseCase, spaceId, nickname
                ).asyncCall().finishSync()
            }
            viewModel.syncTrigger.state.log("space $spaceId update nickname")
            viewModel.spaceDescription.setValue(space.description)
        } catch (e: EpException) {
            // only this error code is reported to the user
            if (e.errorCode == 23001) {
                // The error is shown on the main thread. Any other failure is dropped without
                // telling the user.
                withContext(Dispatchers.Main) {
                    HumanNotifyer.notifyError(appContext, e, false)
                }
            }
        } catch (e: Exception) {
        }
    }
}
