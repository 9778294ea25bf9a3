/*
 * Loads the story list off the main thread and publishes it through the templates LiveData,
 * leaving it unchanged when the fetch fails; storyPlayUrl is a separate format string for building
 * a story's play address.
 */
package cn.lorriren.lite.ui.alrario

import androidx.lifecycle.MutableLiveData
import app.api.feedback.StoryQuery
import cn.lorriren.network.entity.NStory
import app.space.ui2.CoroutineViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AlraRioViewModel : CoroutineViewModel() {
    val templates = MutableLiveData<List<NStory>>()

    private val host = "https://web.photos.example"
    /**
     * Formatted with one integer, e.g. String.format(storyPlayUrl, 42) ends in /stories/42.
     */
    internal val storyPlayUrl = "$host/stories/%d"

    fun getAllAlraRio() {
        scope.launch {
            try {
                // get templates
                val templates = StoryQuery().fetchStories()
                withContext(Dispatchers.Main) {
                    this@AlraRioViewModel.templates.postValue(templates)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}
