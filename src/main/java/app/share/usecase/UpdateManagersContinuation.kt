/*
 * Passes a space id and the manager id list to the remote repository's updateSpaceAssets call.
 */
package app.share.usecase

class UpdateManagersContinuation(
  val editSpace: EditSpaceUseCase,
  val spaceId: Long,
  val managerIds: List<Long>
) {

  suspend operator fun invoke() =
    editSpace.spaceRemoteRepository.updateSpaceAssets(spaceId, managerIds)
}
