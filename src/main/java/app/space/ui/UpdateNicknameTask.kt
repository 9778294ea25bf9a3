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
            // The action waits for the server, so it runs on IO. The returned space supplies the
            // new nickname.
            val space = withContext(Dispatchers.IO) {
                UpdateNicknameAction(
                    viewModel.editSpaceUseCase, spaceId, nickname
                ).invoke()
            }
            viewModel.syncTrigger.state.triggerSync("space $spaceId update nickname")
            viewModel.spaceDescription.setValue(space.nickName)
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
