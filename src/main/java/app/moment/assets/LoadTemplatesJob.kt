/*
 * Waits 300 ms, then loads all movie templates from the engine registry's repository and posts the
 * list to the view model's LiveData on the main thread.
 */
package app.moment.assets

import app.cache.MovieEngineHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class LoadTemplatesJob(private val viewModel: TemplatesViewModel) {
    suspend fun run() {
        try {
            delay(300L)
            val assets = MovieEngineHolder.getRegistry().movieTemplateRepository.loadAllTemplates()
            withContext(Dispatchers.Main) {
                viewModel.templates.value = assets
            }
        } catch (e: Exception) {
            // When loading fails, templates keeps its previous value.
            e.printStackTrace()
        }
    }
}
