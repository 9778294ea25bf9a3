package app.share.usecase

class TransferOwner(
  val editSpace: EditSpaceUseCase,
  val spaceId: Long,
  val userId: Long
) {

  /**
   * Hands the ownership of this space to the member with userId.
   */
  fun run() = editSpace.spaceRemoteRepository.getSpaceMemberInfo(spaceId, userId)
}
