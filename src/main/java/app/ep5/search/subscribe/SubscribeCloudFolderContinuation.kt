package app.ep5.search.subscribe

// Resumes SearchViewModel.subscribeCloudFolder
internal class SubscribeCloudFolderContinuation(private val viewModel: SearchViewModel) {
    suspend operator fun invoke(): Any? {
        // Passes itself as the last argument; the result returns unchanged.
        return SearchViewModel.subscribeCloudFolder(viewModel, this)
    }
}
