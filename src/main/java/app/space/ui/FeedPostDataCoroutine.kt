/*
 * Loads the detail of one post through viewModel.activities and, when a result exists, maps it
 * with FeedDetailMapper and posts it to feedsState; a null result posts nothing.
 */
package app.space.ui

internal class FeedPostDataCoroutine(private val viewModel: FeedsViewModel, private val postId: Long) {

    suspend fun run() {
        viewModel.activities.getActivityDetail(postId)?.also {
            viewModel.feedsState.postValue(FeedDetailMapper(viewModel.spaceContext,
                    viewModel.assetEntryManager,
                    viewModel.assetQueryManager,
                    viewModel.albums,
                    viewModel.spaceMember,
                    viewModel.feedLikeStates,
                    viewModel.tagStore,
                    true).map(it))
        }
    }
}
