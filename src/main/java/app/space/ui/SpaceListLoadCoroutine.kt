/*
 * Loads the current profile and every space, then publishes the results into the view model's live
 * data. It sends a cancellation state with the user's own spaces, the total usage of those spaces
 * against the profile quota, and the full space list. Any non-cancellation failure is printed and
 * dropped, so earlier published values stay in place.
 */
package app.space.ui

import account.entity.UserProfileManager
import app.settings.CancellationState
import app.space.Usage
import kotlin.coroutines.cancellation.CancellationException

internal class SpaceListLoadCoroutine(private val viewModel: SpaceListViewModel) {

    suspend fun invoke() {
        try {
            val profile = UserProfileManager.getProfile()
            val spaces = viewModel.getSpacesUseCase.getSpaces()
            // When there are no spaces, only NONE and the empty list are published. usageLiveData
            // is left untouched.
            if (spaces.isEmpty()) {
                viewModel.spaceStateLiveData.update(Pair(CancellationState.NONE, emptyList()))
            } else {
                val ownerSpaceList = spaces.filter { it.ownerId == profile.id }
                // Spaces owned by the current user, largest first
                val sortedOwnerSpaceList =
                    ownerSpaceList.sortedWith(Comparator { spaceA, spaceB ->
                        compareValues(spaceB.usage, spaceA.usage)
                    })
                // Spaces exist, but none of them is owned by this profile.
                if (sortedOwnerSpaceList.isEmpty()) {
                    viewModel.spaceStateLiveData.update(Pair(CancellationState.NO_CREATE, emptyList()))
                } else {
                    viewModel.spaceStateLiveData.update(Pair(CancellationState.USED,
                                               sortedOwnerSpaceList.map { SpaceItem(it) }))
                }
                // For example, owned usages of 300 and 200 sum to 500. With no owned spaces the
                // sum is 0.
                val createSpaceSize = sortedOwnerSpaceList.sumOf { it.usage }
                viewModel.usageLiveData.update(Usage(createSpaceSize, profile.quota, profile.quotaDisplay))
            }
            // Publishes every space, owned or not, after the state and usage updates.
            viewModel.spaces.update(spaces.map { SpaceItem(it) })
        } catch (e: Exception) {
            // Rethrown so that coroutine cancellation still propagates instead of being swallowed
            // by the catch.
            if (e is CancellationException) throw e
            e.printStackTrace()
        }
    }
}
