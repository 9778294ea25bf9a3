/*
 * Fetches stories once per run call and posts them to the view model's live data on the main
 * thread.
 */
package app.alrario.list

import app.api.feedback.StoryQuery

import cn.lorriren.network.entity.NStory

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadStoriesCoroutine(val viewModel: AlraRioViewModel) {
    class DeliverStoriesCoroutine(val viewModel: AlraRioViewModel, val stories: List<NStory>) {
        fun deliver() {
            viewModel.storiesLiveData.postValue(stories)
        }
    }

    suspend fun run() {
        try {
            val stories = StoryQuery().fetchStories()
            withContext(Dispatchers.Main) {
                DeliverStoriesCoroutine(viewModel, stories).deliver()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
