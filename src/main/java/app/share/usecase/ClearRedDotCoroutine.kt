/*
 * Clears the red dot for one space through the local repository; any exception is reported to the
 * logger instead of being thrown.
 */
package app.share.usecase

import app.util3.Logger2 as Logger

class ClearRedDotCoroutine(
        val editSpaceUseCase: EditSpaceUseCase,
        val spaceId: Long) {
    suspend operator fun invoke() {
        try {
            editSpaceUseCase.spaceRepository.clearRedDot(spaceId)
        } catch (e: Exception) {
            Logger.errorReport("EditSpace", e)
        }
    }
}
