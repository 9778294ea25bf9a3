/*
 * Confirm handler for a publish dialog: it shares the fragment's current adapter items with the
 * given content through the view model, shows a publishing toast and finishes the host activity.
 */
package app.space.ui

import android.content.DialogInterface
import app.util2.CommonUtils

internal class PublishConfirmListener(private val dialogFragment: PostFeedFragment, private val content: String) :
    Function2<DialogInterface, Int, Unit> {
    /**
     * The dialog and button arguments are not used.
     */
    override operator fun invoke(dialogInterface: DialogInterface, int: Int) {
        // 确认按钮点击事件
        val adapter = dialogFragment.adapter
        val assets = adapter.getItems()
         val viewModel = dialogFragment.viewModel
        val fromSpaceContext = dialogFragment.fromSpaceContext
        // fromSpaceContext is force-unwrapped, so it must be set before the dialog is confirmed.
        viewModel.shareAssets(
            fromSpaceContext!!,
            assets,
            content,
           true,
            dialogFragment.source,
           dialogFragment.sourceType,
           dialogFragment.sourceId
        )

        CommonUtils.showToast(dialogFragment.context, "发布中...")
        dialogFragment.activity?.finish()
    }
}
