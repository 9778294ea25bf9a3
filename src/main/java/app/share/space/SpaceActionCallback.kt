/*
 * Connects space-list item actions to app behaviour for SpaceListFragment2. The open, settings and
 * invite actions each wrap the fragment and space id in a SpaceContextWrapperApi for a cloud space
 * and pass it to the navigator proxy. Pin and mute actions launch a task in the list view model's
 * coroutine scope. A toggle callback receives the task's outcome and shows the matching toast.
 */
package app.share.space

import app.space.ui.MuteSpaceTask
import app.space.ui.PinSpaceTask
import app.space.ui.SpaceListAdapter
import app.space.ui2.SpaceNavigatorProxy
import kotlinx.coroutines.launch

/**
 * Routes space-list item actions to the navigator. Every navigation call is skipped while
 * SpaceNavigatorProxy.delegate is null.
 */
class SpaceActionCallback(
    private val context: SpaceListFragment2
) : SpaceListAdapter.SpaceItemListener {
    override fun openSpace(spaceId: Long) {
        val wrapper = SpaceDetailContext(context, spaceId)
        SpaceNavigatorProxy.delegate?.openSharedSpace(wrapper)
    }

    override fun openSettings(spaceId: Long) {
        val wrapper = SpaceOptionsContext(context, spaceId)
        SpaceNavigatorProxy.delegate?.openSpaceSetting(wrapper, spaceId)
    }

    override fun invite(spaceId: Long) {
        val wrapper = SpaceMenuContext(context, spaceId)
        // "menu" is passed to the navigator as the origin of the invite request.
        SpaceNavigatorProxy.delegate?.openShareAndInvite(wrapper, "menu")
    }

    override fun setPinned(spaceId: Long, pinned: Boolean) {
        // The label chosen here becomes the start of the toast text for pinning or unpinning.
        val suffix = if (pinned) "置顶" else "取消置顶"
        val viewModel = context.spaceListVm
        val listener = PinToggleCallback(context, suffix)
        // The task runs in the view model's scope, so it is tied to the view model's lifecycle
        // rather than to this callback's.
        viewModel.scope.launch {
            PinSpaceTask(viewModel, spaceId, pinned, listener).run()
        }
    }

    override fun setMuted(spaceId: Long, quiet: Boolean) {
        // The label chosen here becomes the start of the toast text for turning do-not-disturb on
        // or off.
        val suffix = if (quiet) "设置免打扰" else "取消免打扰"
        val viewModel = context.spaceListVm
        viewModel.scope.launch {
            MuteSpaceTask(
                viewModel,
                spaceId,
                quiet,
                MuteToggleCallback(context, suffix)
            ).run()
        }
    }
}
