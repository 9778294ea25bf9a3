package app.share.usecase

import app.base.util.Logger

class ClearRedDotCoroutine(
        val editSpaceUseCase: EditSpaceUseCase,
        val spaceId: Long) {
    /**
     * Errors are logged and swallowed, so callers never get an exception.
     */
    suspend operator fun invoke() {
        try {
            editSpaceUseCase.spaceRepository.clearRedDot(spaceId)
        } catch (e: Exception) {
            Logger.errorReport("EditSpace", e)
        }
    }
}
