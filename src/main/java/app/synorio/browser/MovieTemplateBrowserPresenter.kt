/*
 * Reacts to the outcome of a movie export on the template browser screen. A failure restores the
 * photo-editing row and the template list. A success may share the file at once. It then either
 * shows a button that imports the video into a shared space or sets up an inline share bar that
 * slides up. Importing looks up the asset entries off the main thread, then opens the post feed or
 * shows an error and leaves the screen.
 */
package app.synorio.browser

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import app.coroutine.CoroutineHelper
import app.events.Monitor
import app.home.ResourceIds
import app.menu.callback.MenuCallback
import app.anim.AnimatorBuilder
import app.result3.IntentResult
import app.space.ui2.SpaceNavigatorProxy
import app.util2.CommonUtils
import app.util3.FileUtils2

import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.lite.ui.photomovie.MovieTemplateBrowserActivity
import cn.lorriren.presentation.ui.widgets.bottom.InlineBottomShareBar
import cn.lorriren.presentation.ui.widgets.bottom.OnShareTargetCallback

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import tc.lorriren.R

class MovieTemplateBrowserPresenter(private val activity: MovieTemplateBrowserActivity) : MenuCallback {
    override fun onFailure() {
        activity.findViewById<LinearLayout>(ResourceIds.edit_photos_layout).visibility = View.VISIBLE
        // translationY is reset in case the list was slid away, and then the list is shown again.
        activity.findViewById<RecyclerView>(ResourceIds.templates_view).translationY = 0f
        activity.findViewById<RecyclerView>(ResourceIds.templates_view).visibility = View.VISIBLE
    }

    override fun onSuccess(exportPath: String?) {
        // A null or blank path counts as no result, so nothing is shown, not even the failure
        // state.
        if (exportPath.isNullOrBlank()) return

        if (activity.shareRequested) {
            // fromTag is stored before the file is checked, so it is set even when sharing then
            // fails.
            activity.fromTag = exportPath
            val toShare = File(exportPath)
            if (toShare.exists()) {
                CommonUtils.shareVideo(activity, toShare)
            } else {
                CommonUtils.showToast(activity, R.string.sharing_toast_didNotShare_title)
            }
        }

        if (activity.spaceContext.isSharedSpace) {
            activity.findViewById<Button>(ResourceIds.btn_share_to_space).visibility = View.VISIBLE
            activity.findViewById<Button>(ResourceIds.btn_share_to_space)
                .setOnClickListener { v -> importAssets(activity, exportPath, v) }
        } else {
            val listener = SynorioShareCallback(exportPath, activity)
            val shareBar = activity.findViewById<InlineBottomShareBar>(ResourceIds.bottom_share_bar)
            shareBar.setup(Intent().apply {
                action = Intent.ACTION_SEND
                type = "video/*"
            }, R.string.sharing_general_share, listener)

            activity.finishMenuItem?.isVisible = true

            // When a share was already requested, the bar keeps its current visibility, but the
            // animation below still runs on it.
            if (!activity.shareRequested) activity.findViewById<InlineBottomShareBar>(
                ResourceIds.bottom_share_bar
            ).visibility = View.VISIBLE

            val animator = AnimatorBuilder.of(activity.findViewById<InlineBottomShareBar>(ResourceIds.bottom_share_bar))
            // The bar starts one full height below its place and slides up to 0. For example, a
            // 120 px bar moves from 120 to 0.
            animator.translationY(activity.findViewById<InlineBottomShareBar>(ResourceIds.bottom_share_bar).height.toFloat(), 0f)
            animator.start()
        }
    }

    class ImportAssetsCoroutine(private val list: List<AssetEntry>, private val activity: MovieTemplateBrowserActivity) {
        fun run() {
            if (list.isNotEmpty()) {
                SpaceNavigatorProxy.openPostFeed(activity, activity.spaceContext, activity.spaceContext, list, "Synorio", 0, 0)
            } else {
                CommonUtils.showMessage(activity, "视频导入失败")
            }
            // This runs in both branches, so the screen closes whether or not any entry was found.
            activity.onBackPressed()
        }
    }

    class SynorioShareCallback(private val path: String, private val activity: MovieTemplateBrowserActivity) : OnShareTargetCallback {

        override fun onShareSuccess(shareTarget: IntentResult) {
            val toShare = File(path)
            if (toShare.exists()) {
                // Result codes 0 and 1 share one label, and any code not listed is logged as
                // UNKNOWN.
                val type = when (shareTarget.resultCode) {
                    0, 1 -> "WX"
                    2 -> "QQ"
                    5 -> "DY"
                    else -> "UNKNOWN"
                }
                Monitor.logGroup34("shareSynorio", type, activity.currentTemplate?.effectId)
                // Code 5 goes through the general video share instead of the chosen target's
                // intent with a content URI.
                if (shareTarget.resultCode == 5) {
                    CommonUtils.shareVideo(activity, toShare)
                } else {
                    CommonUtils.startShareIntent(activity, shareTarget.data, FileUtils2.getVideoContentUri(activity, toShare))
                }
            } else {
                CommonUtils.showToast(activity, R.string.sharing_toast_didNotShare_title)
            }
        }

        /**
         * A failure is only logged, and only when the file still exists. Nothing is shown to the
         * user.
         */
        override fun onShareFail(shareTarget: IntentResult) {
            val toShare = File(path)
            if (toShare.exists()) {
                val type = when (shareTarget.resultCode) {
                    0, 1 -> "WX"
                    2 -> "QQ"
                    5 -> "DY"
                    else -> "UNKNOWN"
                }
                Monitor.logGroup34("shareSynorio", type, activity.currentTemplate?.effectId)
            }
        }
    }

    companion object {

        fun importAssets(activity: MovieTemplateBrowserActivity, exportPath: String, v: View) {
            CoroutineHelper.launch {
                // filterNotNull drops paths that have no entry, so an unknown path gives an empty
                // list and leads to the error message.
                val entries = activity.getSpaceComponent2().assetEntryMgr().getEntriesByPaths(listOf(exportPath)).filterNotNull()
                withContext(Dispatchers.Main) {
                    ImportAssetsCoroutine(entries, activity).run()
                }
            }
        }
    }
}
