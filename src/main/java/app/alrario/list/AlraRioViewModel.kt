/*
 * Holds the observable story list and the format string that turns a numeric story id into that
 * story's page address.
 */
package app.alrario.list

import app.space.ui2.CoroutineViewModel

import cn.lorriren.network.entity.NStory

import androidx.lifecycle.MutableLiveData

internal class AlraRioViewModel : CoroutineViewModel() {
    val storiesLiveData = MutableLiveData<List<NStory>>()
    val baseUrl = "https://web.gallery.example"

    val storyUrlFormat = "${baseUrl}/stories/%d"
}
