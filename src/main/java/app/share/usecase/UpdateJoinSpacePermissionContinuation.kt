/*
 * Sends a space's new member-level permission through the edit use case's remote repository.
 */
package app.share.usecase

class UpdateJoinSpacePermissionContinuation(
  val editSpace: EditSpaceUseCase,
  val spaceId: Long,
  val permission: Int
) {

  suspend operator fun invoke() =
    editSpace.spaceRemoteRepository.updateMemberLevel(spaceId, permission)
}
