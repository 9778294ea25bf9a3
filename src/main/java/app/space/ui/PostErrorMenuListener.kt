package app.space.ui

import android.view.MenuItem
import app.share.usecase.CancelPosterCoroutine
import app.space.di.ServiceLocator
import kotlinx.coroutines.launch
import module.provider.SpaceActivity
import tc.lorriren.R

/**
 * The menu of a post that failed to publish (its row's activity id is the post task's id):
 * post it again, or drop the task.
 */
class PostErrorMenuListener(private val fragment: ShareFeedsFragment, private val feed: SpaceActivity) : (MenuItem) -> Boolean {

    override fun invoke(menuItem: MenuItem): Boolean {
        val posterMgr = ServiceLocator.getSpaceComponent(fragment.spaceContext).posterManager()
        when (menuItem.itemId) {
            R.id.republish -> posterMgr.scope.launch {
                // Back to pending, so the manager starts it like a new task.
                posterMgr.taskMap[feed.id]?.let {
                    it.state = 0
                    posterMgr.startPendingTasks()
                }
            }
            R.id.delete -> posterMgr.scope.launch { CancelPosterCoroutine(posterMgr, feed.id)() }
            else -> return false
        }
        return true
    }
}
