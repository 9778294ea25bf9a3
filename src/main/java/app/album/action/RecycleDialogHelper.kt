/*
 * Checks a recycle-bin restore against the user's storage quota and per-file size limit, sends the
 * restore to the server in chunks, and shows an upgrade prompt when either the local checks or the
 * server failures block it. Each prompt object looks up the current activity, returns early when
 * it is missing or closing, and builds its dialog on the UI thread, logging show and click events
 * through Monitor. The public delete entry points build confirmation dialogs that hand the
 * entries, or a chosen option index, back through an RxJava Consumer. Each of them logs a
 * delete_click event with the current and previous fragment names.
 */
package app.album.action

import account.entity.UserProfileManager
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.activity.ActivityRegistry
import app.activity.FragmentTracker
import app.error.EpException
import app.events.Monitor
import app.space.di.ServiceLocator
import app.sync.PushFailureResult
import app.space.ui2.SpaceNavigatorProxy
import app.space.SpaceContext
import app.util2.CommonUtils
import app.util3.FileSizeFormatter
import app.util3.Logger2
import cn.lorriren.domain.core.entity.Asset
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import kotlin.jvm.internal.Ref
import io.reactivex.functions.Consumer

object RecycleDialogHelper {

    /**
     * Returns true only when every local check passes and no chunk reports code 2007, 2008 or
     * 2009; every false path first asks for one prompt. The local checks run in order quota,
     * per-file limit, total, so the first one that fails decides which prompt is shown. An
     * EpException past the retry limit escapes to the caller instead of returning false.
     */
    suspend fun restore(
        assets: List<Asset>,
        spaceContext: SpaceContext
    ): Boolean {
        val profile = UserProfileManager.getProfile()
        // Already at or over quota: nothing can be restored, whatever the selection.
        if (profile.usage >= profile.quota) {
            FullSpaceDialog()
            return false
        }

        for (asset in assets) {
            // A single file over the limit blocks the whole batch, while a file exactly at
            // maxFileSize passes.
            if (asset.size > profile.maxFileSize) {
                TooLargeDialog()
                return false
            }
        }

        var size = 0L
        for (asset in assets) {
            size += asset.size
        }
        // An exact fit is also refused: with quota 100, usage 90 and two files of 5, the sum 10 +
        // 90 = 100 fails this check.
        if (size + profile.usage >= profile.quota) {
            InsufficientSpaceDialog()
            return false
        }

        val spaceRepositories = ServiceLocator.getSpaceComponent(spaceContext).assetExtraUpdater()
        val cloudIds = assets.map { it.cloudId }
        // Ids are grouped with a chunk size of 400, and each chunk goes out in its own
        // recoverAssets call below.
        val chunks: List<List<Long>> = CommonUtils.splitList(cloudIds, 400)
        var errorCode = 0
        // Retries are counted over all chunks together
        var retryCount = 0
        // Chunks synced before a 2007, 2008 or 2009 failure stay restored. Breaking out only skips the
        // chunks after it, yet restore still returns false.
        outer@ for (chunk in chunks) {
            // The while loop repeats a chunk only after an EpException; a normal result always
            // reaches a break.
            while (true) {
                try {
                    val result = spaceRepositories.remoteChangeRepository
                        .recoverAssets(chunk, spaceRepositories.spaceContext.spaceId)

                    val failures: List<PushFailureResult> = result.failures
                    if (failures.isNotEmpty()) {
                        // Codes are checked in this order, so a chunk reporting both 2008 and 2009
                        // ends as 2008. Failures with any other code are not acted on, and the
                        // loop moves to the next chunk.
                        if (failures.any { it.code == 2007 }) {
                            errorCode = 2007
                            break@outer
                        }
                        if (failures.any { it.code == 2008 }) {
                            errorCode = 2008
                            break@outer
                        }
                        if (failures.any { it.code == 2009 }) {
                            errorCode = 2009
                            break@outer
                        }
                    }
                    // Leaves only the retry loop, so the next chunk is sent.
                    break
                } catch (tr: EpException) {
                    Logger2.debug("RemoteChangeUseCase.restore", "${tr.getHumanMsg()}")
                    // The first three caught exceptions retry the same chunk; the fourth makes
                    // retryCount 4 and rethrows, so no prompt is shown for it.
                    retryCount++
                    if (retryCount > 3) {
                        throw tr
                    }
                }
            }
        }

        // 2007: space full, 2008: not enough space left, 2009: file too large
        if (errorCode != 0) {
            // errorCode can only hold one of the three matched codes here, so exactly one branch
            // runs.
            when(errorCode) {
                2007 -> FullSpaceDialog()
                2008 -> InsufficientSpaceDialog()
                2009 -> TooLargeDialog()
            }
            return false
        }
        return true
    }

    /**
     * Confirm handler for the unbacked-delete dialog; it passes the full list it was built with,
     * whatever button index arrives.
     */
    class DeleteConfirmListener(
        private val callback: Consumer<List<AssetEntry>>,
        private val assets: List<AssetEntry>
    ) : Function2<DialogInterface, Int, Unit> {
        override fun invoke(dialog: DialogInterface, which: Int) {
            callback.accept(assets)
        }
    }

    /**
     * Same as DeleteConfirmListener but accepts a null callback, in which case confirming does
     * nothing.
     */
    class OptionConfirmListener(
        private val callback: Consumer<List<AssetEntry>>?,
        private val assets: List<AssetEntry>
    ) : Function2<DialogInterface, Int, Unit> {
        override fun invoke(dialog: DialogInterface, which: Int) {
            callback?.accept(assets)
        }
    }

    /**
     * Stores the tapped row index in the IntRef shared with confirmOption, so the choice is kept
     * until the confirm button is pressed.
     */
    private fun selectOption(selected: Ref.IntRef, dialog: DialogInterface?, which: Int) {
        selected.element = which
    }

    /**
     * Ignores which, the positive button's id, and reports the stored row index instead.
     */
    private fun confirmOption(
        callback: Consumer<Int>?,
        selected: Ref.IntRef,
        dialog: DialogInterface?,
        which: Int
    ) {
        callback?.accept(selected.element)
    }

    private fun ignoreDialogClick(dialog: DialogInterface?, which: Int) {
    }

    /**
     * The three empty cancel objects run no code of their own, so cancelling never reaches any
     * callback.
     */
    private object CloudDeleteCancelListener : Function2<DialogInterface, Int, Unit> {
        override fun invoke(dialog: DialogInterface, which: Int) {
        }
    }

    private object RestoreCancelListener : Function2<DialogInterface, Int, Unit> {
        override fun invoke(dialog: DialogInterface, which: Int) {
        }
    }

    private object DeleteCancelListener : Function2<DialogInterface, Int, Unit> {
        override fun invoke(dialog: DialogInterface, which: Int) {
        }
    }

    private object TooLargeDialog : Function0<Unit> {
        override fun invoke() {
            // The activity is looked up at call time because restore holds none. If it is missing,
            // destroyed or finishing, the prompt is skipped silently, but restore still returns
            // false.
            val activity = ActivityRegistry.currentActivity()
            if (activity == null || activity.isDestroyed || activity.isFinishing) {
                return
            }
            val profile = UserProfileManager.getProfile()
            // Formatted before switching threads; the pair's two parts are joined with no space in
            // this message.
            val formatted = FileSizeFormatter.formatSizeWithUnitDecimal(profile.maxFileSize)
            // runOnUiThread lets restore raise the prompt from whatever thread its coroutine runs
            // on, and it runs at once when already on the UI thread.
            activity.runOnUiThread {
                TooLargeDialog.showTooLargeDialog(activity, formatted)
            }
        }

        private fun showTooLargeDialog(activity: Activity, formatted: Pair<String, String>) {
            StandardDialog.Builder(activity)
                .setMessage("超过 ${formatted.first}${formatted.second} 的大文件无法恢复，升级会员，尊享大文件备份权益")
                .setButtonType(1)
                .setNegativeButton("我知道了", TooLargeCancelListener)
                .setPositiveButton("立即升级会员") { dialog, _ ->
                    Monitor.logGroup03("recycleForbid_popup_click", "文件过大", "开通会员")
                    // The click event is logged before the VIP page opens, and the dialog is
                    // dismissed afterwards.
                    SpaceNavigatorProxy.openVip(activity, "回收站", elementName = "功能导购按钮", elementType = "回收站无法恢复")
                    dialog.dismiss()
                }
                .create().show()

            // Logged after show(), so one show event is recorded per prompt built.
            Monitor.logGroup03("recycleForbid_popup_show", "文件过大")
        }

        private object TooLargeCancelListener : Function2<DialogInterface, Int, Unit> {
            override fun invoke(dialog: DialogInterface, which: Int) {
                Monitor.logGroup03("recycleForbid_popup_click", "文件过大", "我知道了")
                dialog.dismiss()
            }
        }
    }

    private object FullSpaceDialog : Function0<Unit> {
        override fun invoke() {
            // Same guard as the other prompts: with no usable activity, nothing is shown.
            val activity = ActivityRegistry.currentActivity()
            if (activity == null || activity.isDestroyed || activity.isFinishing) {
                return
            }
            activity.runOnUiThread {
                showFullSpaceDialog(activity)
            }
        }

        private fun showFullSpaceDialog(activity: Activity) {
            StandardDialog.Builder(activity)
                .setMessage("您的空间已用满，无法恢复回收站的照片，您可以升级会员扩容空间后继续恢复")
                .setButtonType(1)
                .setNegativeButton("我知道了", FullSpaceCancelListener)
                .setPositiveButton("立即升级会员") { dialog, _ ->
                    Monitor.logGroup03("recycleForbid_popup_click", "空间已用满", "开通会员")
                    SpaceNavigatorProxy.openVip(activity, "回收站", elementName = "功能导购按钮", elementType = "回收站无法恢复")
                    dialog.dismiss()
                }
                .create().show()

            Monitor.logGroup03("recycleForbid_popup_show", "空间已用满")
        }

        private object FullSpaceCancelListener : Function2<DialogInterface, Int, Unit> {
            override fun invoke(dialog: DialogInterface, which: Int) {
                Monitor.logGroup03("recycleForbid_popup_click", "空间已用满", "我知道了")
                dialog.dismiss()
            }
        }
    }

    private object InsufficientSpaceDialog : Function0<Unit> {
        override fun invoke() {
            val activity = ActivityRegistry.currentActivity()
            if (activity == null || activity.isDestroyed || activity.isFinishing) {
                return
            }
            // The remaining space comes from the profile, not from the size of the selection. A
            // negative result is shown as zero, so quota 100 with usage 120 gives -20 and displays
            // 0.
            val remain = UserProfileManager.getProfile().quota - UserProfileManager.getProfile().usage
            val formatted = FileSizeFormatter.formatSizeWithUnitDecimal(if (remain < 0) 0L else remain)
            activity.runOnUiThread {
                showInsufficientSpaceDialog(activity, formatted)
            }
        }

        private fun showInsufficientSpaceDialog(activity: Activity, formatted: Pair<String, String>) {
            StandardDialog.Builder(activity)
                .setMessage("您的空间仅剩余 ${formatted.first} ${formatted.second}，不足以备份要恢复的照片，您可以升级会员扩容空间后继续恢复")
                .setButtonType(1)
                .setNegativeButton("我知道了", InsufficientSpaceCancelListener)
                .setPositiveButton("立即升级会员") { dialog, _ ->
                    Monitor.logGroup03("recycleForbid_popup_click", "剩余空间不够", "开通会员")
                    SpaceNavigatorProxy.openVip(activity, "回收站", elementName = "功能导购按钮", elementType = "回收站无法恢复")
                    dialog.dismiss()
                }
                .create().show()

            Monitor.logGroup03("recycleForbid_popup_show", "剩余空间不够")
        }

        private object InsufficientSpaceCancelListener : Function2<DialogInterface, Int, Unit> {
            override fun invoke(dialog: DialogInterface, which: Int) {
                Monitor.logGroup03("recycleForbid_popup_click", "剩余空间不够", "我知道了")
                dialog.dismiss()
            }
        }
    }

    /**
     * Private confirm handler for the cloud delete dialog; it passes the whole list, not a subset.
     */
    private class CloudDeleteConfirmListener(
        private val callback: Consumer<List<AssetEntry>>,
        private val assets: List<AssetEntry>
    ) : Function2<DialogInterface, Int, Unit> {
        override fun invoke(dialog: DialogInterface, which: Int) {
            callback.accept(assets)
        }
    }

    @JvmStatic
    fun showCloudDeleteDialog(
        context: Context,
        entries: List<AssetEntry>,
        callback: Consumer<List<AssetEntry>>
    ) {
        // The count fills the %d in the title and is also the value reportDeleteClick logs.
        val count = entries.size
        val builder = StandardDialog.Builder(context)
            .setTitle(String.format("确认要将这%d项云端内容删除吗？", count))
            .setMessage("删除云端的内容，您可以在回收站中找回。")
            .setPositiveButton("确认", CloudDeleteConfirmListener(callback, entries))
            .setNegativeButton("取消", CloudDeleteCancelListener)
        val dialog = builder.create()
        dialog.show()
        reportDeleteClick(count)
    }

    @JvmStatic
    fun showDeleteOptionsDialog(
        context: Context,
        count: Int,
        callback: Consumer<Int>?
    ) {
        // Index order matters: the callback receives 0, 1 or 2, matching the positions in this
        // array.
        val options = arrayOf<CharSequence>("云端和设备中同时删除", "仅从此设备删除", "仅从云端删除")
        // IntRef starts at 0, the same as the initially checked item, so confirming without
        // tapping a row reports option 0.
        val selected = Ref.IntRef()
        val builder = AlertDialog.Builder(context)
            .setTitle(String.format("确认要将这%d项内容删除吗？云端文件将被移至回收站", count))
            .setSingleChoiceItems(options, 0) { dialog, which -> selectOption(selected, dialog, which) }
            .setPositiveButton("确认") { dialog, which -> confirmOption(callback, selected, dialog, which) }
            .setNegativeButton("取消") { dialog, which -> ignoreDialogClick(dialog, which) }
        val dialog = builder.create()
        dialog.show()
        reportDeleteClick(count)
    }

    /**
     * Unlike the cloud and unbacked variants this dialog has no message line, and a null callback
     * makes confirm a no-op through OptionConfirmListener.
     */
    @JvmStatic
    fun showDeleteDialog(
        context: Context,
        entries: List<AssetEntry>,
        callback: Consumer<List<AssetEntry>>?
    ) {
        val count = entries.size
        val builder = StandardDialog.Builder(context)
            .setTitle(String.format("确认要将这%d项内容删除吗？", count))
            .setPositiveButton("确认", OptionConfirmListener(callback, entries))
            .setNegativeButton("取消", DeleteCancelListener)
        val dialog = builder.create()
        dialog.show()
        reportDeleteClick(count)
    }

    @JvmStatic
    fun showUnbackedDeleteDialog(
        context: Context,
        entries: List<AssetEntry>,
        callback: Consumer<List<AssetEntry>>
    ) {
        val count = entries.size
        val builder = StandardDialog.Builder(context)
            .setTitle(String.format("确认要将这%d项内容删除吗？", count))
            .setMessage("这些内容尚未备份到云端，删除后不可恢复。")
            .setPositiveButton("确认", DeleteConfirmListener(callback, entries))
            .setNegativeButton("取消", RestoreCancelListener)
        val dialog = builder.create()
        dialog.show()
        reportDeleteClick(count)
    }

    /**
     * Called right after each delete dialog is shown, so the event counts dialogs opened,
     * including those later cancelled. Both fragment names are read from FragmentTracker at
     * logging time.
     */
    private fun reportDeleteClick(count: Int) {
        val currentName = FragmentTracker.currentName()
        val previousName = FragmentTracker.previousName()
        Monitor.logGroup03("delete_click", currentName, previousName, count)
    }
}
