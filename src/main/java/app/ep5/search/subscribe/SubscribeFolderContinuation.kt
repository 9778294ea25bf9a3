/*
 * Forwards to the static subscribeFolder, passing the view model and this object, and returns its
 * result.
 */
package app.ep5.search.subscribe

// Resumes Ep5SearchViewModel.subscribeFolder
internal class SubscribeFolderContinuation(private val viewModel: Ep5SearchViewModel) {
    suspend operator fun invoke(): Any? {
        return Ep5SearchViewModel.subscribeFolder(viewModel, this)
    }
}
