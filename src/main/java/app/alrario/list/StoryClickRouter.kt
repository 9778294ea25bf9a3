/*
 * Turns a tapped story into a play page address and asks the navigator delegate, if one is set, to
 * open it.
 */
package app.alrario.list

import android.net.Uri

import app.info.AppInfoHolder
import app.space.ui2.SpaceNavigatorProxy

import cn.lorriren.lite.ui.alrario.AlraRioListFragment
import cn.lorriren.network.entity.NStory

import java.util.Locale

internal class StoryClickRouter(val fragment: AlraRioListFragment) : StoryAdapter.OnStoryClickListener {
    override fun onStoryClick(template: NStory) {
        val viewModel = fragment.viewModel
        fragment.spaceContext
        val activity = fragment.activity!!
        val storyUrl = String.format(Locale.getDefault(), viewModel.storyUrlFormat, template.storyId!!)
        val aid = String.format(Locale.getDefault(), "&aid=%s", AppInfoHolder.appInfo.appId.toInt().toString())
        // For storyId 42 and appId 7, the address ends in /stories/42?bgm_hide=true&aid=7.
        val uri = Uri.parse("$storyUrl?bgm_hide=true$aid")
        SpaceNavigatorProxy.delegate?.openAlraRioPlay(activity, uri, template)
    }
}
