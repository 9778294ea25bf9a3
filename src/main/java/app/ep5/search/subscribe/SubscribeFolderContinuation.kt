package app.ep5.search.subscribe

// Resumes SearchViewModel.subscribeFolder
internal class SubscribeFolderContinuation(private val viewModel: SearchViewModel) {
    suspend operator fun invoke(): Any? {
        // Passes itself as the last argument; the result returns unchanged.
        return SearchViewModel.subscribeFolder(viewModel, this)
    }
}
