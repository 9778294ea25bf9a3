package app.ep5.search.subscribe

// Resumes SearchViewModel.subscribeNoBackup
internal class SubscribeNoBackupContinuation(private val viewModel: SearchViewModel) {
    suspend operator fun invoke(): Any? {
        // Passes itself as the last argument; the result returns unchanged.
        return SearchViewModel.subscribeNoBackup(viewModel, this)
    }
}
