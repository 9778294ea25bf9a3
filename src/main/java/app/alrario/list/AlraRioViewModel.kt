package app.alrario.list

import app.space.ui2.CoroutineViewModel

import cn.lorriren.network.entity.NStory

import o.p.b0_2

internal class AlraRioViewModel : CoroutineViewModel() {
    val storiesLiveData = b0_2<List<NStory>>()
    val baseUrl = "https://web.gallery.example"

    /**
     * %d takes the story id. For example, 42 gives …/stories/42.
     */
    val storyUrlFormat = "${baseUrl}/stories/%d"
}
