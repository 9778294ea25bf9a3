/*
 * Routes taps in the space message list. The approve and disapprove buttons start coroutine jobs
 * on the fragment's view model, and any other view opens the feed detail.
 */
package app.space.ui

import android.view.View
import app.coroutine.CoroutineHelper
import app.space.ui2.SpaceNavigatorProxy
import app.util2.ToastUtils
import module.provider.SpaceMemberDetail
import tc.lorriren.R

class SpaceMsgClickHandler(private val fragment: SpaceMsgListFragment) : SpaceMessageAdapter.OnItemClickListener{
    override fun onItemClick(v: View, position: Long, spaceMsg: SpaceMemberDetail) {
        when(v.id) {
            R.id.msg_approve_btn -> {
                CoroutineHelper.launch {
                    fragment.viewModel.run {
                        AgreeJoinSpaceJob(this, spaceMsg.spaceId, spaceMsg.deletedAt).run {
                            invoke()
                        }
                    }
                }
            }
            R.id.msg_disapprove_btn -> {
                CoroutineHelper.launch {
                    fragment.viewModel.run {
                        SpaceJoinRejector(this, spaceMsg.spaceId, spaceMsg.deletedAt)
                    }
                }
            }
            else -> {
                // A position of -1 marks a feed that no longer exists, so a toast is shown instead
                // of navigating.
                if (position == -1L) {
                    ToastUtils.showToast(fragment.activity, "该动态已被删除!")
                }else{
                    // Navigation is skipped silently when no navigator delegate has been set.
                    SpaceNavigatorProxy.delegate?.openFeedDetail(fragment, position)
                }
            }
        }
    }
}
