package app.ep5.search.subscribe

// Resumes SearchViewModel.subscribeGif
internal class SubscribeGifContinuation(private val viewModel: SearchViewModel) {
    suspend operator fun invoke(): Any? {
        // Passes itself as the last argument; the result returns unchanged.
        return SearchViewModel.subscribeGif(viewModel, this)
    }
}
