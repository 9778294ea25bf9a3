package app.space.ui

/**
 * Reloads the space that the settings screen shows; a space that is no longer stored leaves the
 * shown one as it is.
 */
class SpaceIdChangedCoroutine(private val viewModel: SpaceSettingViewModel) {
    suspend operator fun invoke() {
        val space = viewModel.spaceRepository.getSpace(viewModel.spaceContext.spaceId) ?: return
        viewModel.currentSpace.update(space)
    }
}
