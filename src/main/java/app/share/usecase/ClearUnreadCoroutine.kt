/*
 * Marks one space as read through the local repository; any exception is reported to the logger
 * and swallowed.
 */
package app.share.usecase

import app.util3.Logger2 as Logger

class ClearUnreadCoroutine(
        val editSpaceUseCase: EditSpaceUseCase,
        val spaceId: Long) {
    suspend operator fun invoke() {
        try {
            editSpaceUseCase.spaceRepository.markRead(spaceId)
        } catch (e: Exception) {
            Logger.errorReport("EditSpace", e)
        }
    }
}
