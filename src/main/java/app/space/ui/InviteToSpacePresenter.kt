/*
 * Shows an invite preview dialog for a shared space and reports what the user does with it.
 * registerObservers attaches three observers to the activity's lifecycle: two of them turn a space
 * preview into the same confirm dialog, and the third shows the outcome of a join. Confirming
 * opens the space when the user has already joined. Otherwise it calls the view model, using the
 * invite code path or the token path. checkInviteToken starts the token path, whose preview
 * reaches the user only through the observer that registerObservers set up.
 */
package app.space.ui

import android.content.Context
import android.content.DialogInterface
import app.util3.Logger2
import app.events.Monitor
import app.error.ApiException
import cn.lorriren.presentation.share.viewmodel.InviteSpaceViewModel
import app.space.ui2.SpaceNavigatorProxy
import app.util2.ToastUtils
import cn.lorriren.presentation.base.BaseActivity
import cn.lorriren.presentation.share.ApplyInviteDialogView
import cn.lorriren.standard.ui.widget.HumanNotifyer
import cn.lorriren.standard.ui.widget.dialog.StandardDialog

class InviteToSpacePresenter(
    val activity: BaseActivity,
    val inviteSpaceViewModel: InviteSpaceViewModel,
) {
    /**
     * Log tag passed to Logger2 when a preview request fails.
     */
    val tag = "InviteToSpacePresenter"
    fun registerObservers(pageFrom: Int) {

        // hasObservers is true for any observer, not only this presenter's, so calling
        // registerObservers again adds no duplicate dialogs. The pageFrom captured by the first
        // call stays in every later report.
        if((!inviteSpaceViewModel.inviteSpaceInfoLive.hasObservers())) {
            inviteSpaceViewModel.inviteSpaceInfoLive.observe(activity) { spacePreview ->
                if (spacePreview != null) {
                    // Read once when the dialog is built; it picks the confirm branch and is sent
                    // with every report for this dialog.
                    val isSpaceJoined = spacePreview.joined
                    val content = ApplyInviteDialogView(activity)
                    content.bindSpacePreview(spacePreview)
                    val dialog = StandardDialog.Builder(activity)
                        .setView(content)
                        .setPositiveButton("确定") { dialogInterface: DialogInterface, _: Int ->
                            dialogInterface.let {
                                // The confirm event is reported before either branch runs, so it
                                // is counted even when nothing opens.
                                Monitor.report("showPreviewPage", "confirm", pageFrom, isSpaceJoined)
                                if (isSpaceJoined) {
                                    // With the safe call, confirming does nothing beyond the
                                    // report while no navigator delegate is set.
                                    SpaceNavigatorProxy.delegate?.openSharedSpace(
                                        InviteContextWrapper(
                                            this,
                                            spacePreview
                                        )
                                    )
                                } else {
                                    // Starts the invite code join; the outcome arrives through
                                    // inviteResultLive below.
                                    inviteSpaceViewModel.joinByInviteCode(SpaceContextPublisher(this))
                                }
                            }
                        }
                        .setNegativeButton("取消") { dialogInterface: DialogInterface, _: Int ->
                            dialogInterface.let {
                                // Cancelling only reports; the view model is not called.
                                Monitor.report(
                                    "showPreviewPage",
                                    "cancel",
                                    pageFrom,
                                    isSpaceJoined
                                )
                            }

                        }
                        .create()

                    ToastUtils.showDialogSafely(activity, dialog)
                    // The show event is reported after the dialog has been passed to
                    // showDialogSafely.
                    Monitor.report("showPreviewPage", "show", pageFrom, isSpaceJoined)
                } else {
                    // A null preview means the request failed: the error is logged and a failure
                    // toast is shown instead of a dialog.
                    Logger2.errorMsg(tag, "error when request space info")
                    ToastUtils.showToast(activity, "加入共享群失败！")
                }
            }
        }
        // Same dialog and reports as the invite code observer. Only the not-joined confirm
        // differs: it asks for a space token by space id.
        if(!inviteSpaceViewModel.spaceInfoByTokenLive.hasObservers()) {
            inviteSpaceViewModel.spaceInfoByTokenLive.observe(activity){ spacePreview ->
                if (spacePreview != null) {
                    val isSpaceJoined = spacePreview.joined
                    val content = ApplyInviteDialogView(activity)
                    content.bindSpacePreview(spacePreview)
                    val dialog = StandardDialog.Builder(activity)
                        .setView(content)
                        .setPositiveButton("确定") { dialogInterface: DialogInterface, _: Int ->
                            dialogInterface.let {
                                Monitor.report("showPreviewPage", "confirm", pageFrom, isSpaceJoined)
                                if (isSpaceJoined) {
                                    SpaceNavigatorProxy.delegate?.openSharedSpace(
                                        InviteContextWrapper(
                                            this,
                                            spacePreview
                                        )
                                    )
                                } else {
                                    inviteSpaceViewModel.requestSpaceTokenBySpaceId(SpaceContextPublisher(this))
                                }
                            }
                        }
                        .setNegativeButton("取消") { dialogInterface: DialogInterface, _: Int ->
                            dialogInterface.let {
                                Monitor.report(
                                    "showPreviewPage",
                                    "cancel",
                                    pageFrom,
                                    isSpaceJoined
                                )
                            }

                        }
                        .create()

                    ToastUtils.showDialogSafely(activity, dialog)
                    Monitor.report("showPreviewPage", "show", pageFrom, isSpaceJoined)
                } else {
                    Logger2.errorMsg(tag, "error when request space info")
                    ToastUtils.showToast(activity, "加入共享群失败！")
                }
            }
        }

        if(!inviteSpaceViewModel.inviteResultLive.hasObservers()){
            inviteSpaceViewModel.inviteResultLive.observe(activity) {
                // The error must be an ApiException; the cast throws for any other type.
                if(it.hasError()) {
                    HumanNotifyer.notifyError(activity, it.error as ApiException, false)
                }else {
                    // Two events are reported for one successful join.
                    Monitor.report("joinShareSpace")
                    Monitor.report("inviteShareMembers")
                    ToastUtils.showToast(activity, "成功加入共享群！")
                }
            }
        }

    }
    /**
     * Only the token is used. The preview it yields is shown by the spaceInfoByTokenLive observer.
     */
    fun checkInviteToken(context: Context, token: String) {
        inviteSpaceViewModel.requestSpaceInfoByToken(token)
    }

}
