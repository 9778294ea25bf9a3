package app.share.usecase

import cn.lorriren.domain.core.entity.AssetEntry

class UpdateCoverAction(
  val cover: AssetEntry,
  val editSpace: EditSpaceUseCase,
  val spaceId: Long
) {

  /**
   * Makes the asset, by its cloud id, the cover of this space on the server.
   */
  suspend operator fun invoke() =
    editSpace.spaceRemoteRepository.getSpaceByOwner(spaceId, cover.asset.cloudId)
}
