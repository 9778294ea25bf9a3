/*
 * Holds the loaded template categories as LiveData, which VideoBrowserFragment observes to build
 * its tabs.
 */
package app.makevideo.browser

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.cache.MovieEngineHolder
import app.coroutine.CoroutineHelper
import app.effect.CategoryTemplate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VideoBrowserViewModel : ViewModel() {
    val categories = MutableLiveData<List<CategoryTemplate>>()

    /** Loads all template categories in the background and publishes them on the main thread. */
    fun getAllCategories(context: Context) {
        CoroutineHelper.launch(null, {
            // Any exception while loading is printed, and no value is posted, so observers keep
            // the previous list or none at all.
            try {
                val list = MovieEngineHolder.getRegistry().movieTemplateRepository.loadPhotoList().toMutableList()
                // LiveData.value may only be set on the main thread, hence the switch to the main
                // dispatcher.
                withContext(Dispatchers.Main) {
                    categories.value = list
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }
}
