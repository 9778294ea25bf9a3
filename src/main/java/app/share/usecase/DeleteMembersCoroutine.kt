/*
 * Passes the space id and member ids to the remote addSpaceAssets call and returns its result.
 */
package app.share.usecase

class DeleteMembersCoroutine(
        val editSpaceUseCase: EditSpaceUseCase,
        val spaceId: Long,
        val memberIds: List<Long>) {
    suspend operator fun invoke() =
            editSpaceUseCase.spaceRemoteRepository.addSpaceAssets(spaceId, memberIds)
}
