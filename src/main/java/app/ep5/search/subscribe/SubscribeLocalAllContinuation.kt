package app.ep5.search.subscribe

// Resumes SearchViewModel.subscribeLocalAll
internal class SubscribeLocalAllContinuation(private val viewModel: SearchViewModel) {
    suspend operator fun invoke(): Any? {
        // Passes itself as the last argument; the result returns unchanged.
        return SearchViewModel.subscribeLocalAll(viewModel, this)
    }
}
