/*
 * Saves a template's favorite flag through the repository and posts the outcome to the presenter's
 * favoriteState LiveData.
 */
package app.template.preview

import app.effect.MovieTemplateRepository

internal class MarkFavoriteTemplateJob(
    private val repository: MovieTemplateRepository,
    private val templateId: String,
    private val favorite: Boolean,
    private val presenter: TemplatePreviewPresenter
) {
    suspend fun run() {
        try {
            val saveFlagResult = repository.saveFlag(templateId, favorite)
            // postValue works from any thread, so the result reaches observers on the main thread
            // whatever dispatcher run() uses.
            presenter.favoriteState.postValue(saveFlagResult)
        } catch (e: Exception) {
            // Any exception from saveFlag is reported as false, so observers see one Boolean per
            // run and never an error.
            presenter.favoriteState.postValue(false)
        }
    }
}
