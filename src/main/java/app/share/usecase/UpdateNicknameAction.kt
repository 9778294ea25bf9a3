package app.share.usecase

class UpdateNicknameAction(
  val editSpace: EditSpaceUseCase,
  val spaceId: Long,
  val nickname: String
) {

  /**
   * Sends the user's new nickname in this space and returns the updated space.
   */
  suspend operator fun invoke() =
    editSpace.spaceRemoteRepository.updateSpaceNickname(spaceId, nickname)
}
