/*
 * Builds the popup menus for feed comments and feed captions, and wires each menu item to a
 * clipboard copy or a comment deletion. Both menus copy text the same way: a plain-text ClipData
 * is passed to ClipboardHook.hookSetPrimaryClip, and a toast appears only if that call returns
 * without throwing. Deletion is handed to the view model as a coroutine launched in its scope, so
 * the menu does not wait for it. The comment menu's delete item is enabled or disabled by
 * CommentDeletePermissionCheck after the menu is built and before it is shown.
 */
package app.space.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import app.misc.ClipboardHook
import app.util2.ToastUtils
import cn.lorriren.standard.ui.widget.QuickPopMenu
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import tc.lorriren.R

class FeedMenuPresenter(private val context: Context,
    private val viewModel: FeedsViewModel) {

    /**
     * Shows the comment menu anchored to anchorView; feedId is used only by the delete call.
     */
    fun showCommentMenu(anchorView: View, feedId: Long, comment: FeedComment) {
        val menu = QuickPopMenu.Builder(context).menu(R.menu.menu_feed_comment)
            .anchorView(anchorView).setOnMenuItemClickListener { menuItem ->
                val id = menuItem.itemId
                if (id == R.id.copy) {
                    // If the clipboard service is missing, flag stays false, so nothing is copied
                    // and no toast appears.
                    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                    var flag = false
                    if (clipboard != null) {
                        val clipData = ClipData.newPlainText(null, comment.content)
                        try {
                            // Any exception from the copy is swallowed; the only sign of failure
                            // is that no toast appears.
                            ClipboardHook.hookSetPrimaryClip(clipboard, clipData)
                            flag = true
                        } catch (e: Exception) {
                            flag = false
                        }

                    }
                    if (flag) {
                        ToastUtils.showToast(context, R.string.general_copied_to_clipboard)
                    }
                    // Returning true marks the click as handled for both copy and delete, and any
                    // other item returns false.
                    true
                } else if (id == R.id.delete_comment) {
                    // The launched job is not kept, and its result or failure is not reported back
                    // to this menu.
                    viewModel.scope.launch { viewModel.deleteCommentCoroutine(comment.id, feedId) }
                    true
                } else {
                    false
                }
            }.build()
        // The permission check runs on the calling thread; the delete item is enabled from its
        // result before the menu is shown.
        val deletePermited: Boolean = CommentDeletePermissionCheck(comment, viewModel)
        // When deletion is not permitted, the item stays visible but disabled rather than being
        // removed.
        menu.menu.findItem(R.id.delete_comment).isEnabled = deletePermited
        menu.show()

    }

    /**
     * Returns true when the menu is shown; a null or empty caption shows nothing and returns
     * false.
     */
    fun showCaptionMenu(view: View, feedItem: FeedItem<*>, caption: String?): Boolean {
        return if (caption != null && caption.isNotEmpty()) {
            QuickPopMenu.Builder(context).anchorView(view).menu(R.menu.menu_feed_caption)
                .setOnMenuItemClickListener { menuItem ->
                    val id = menuItem.itemId
                    val text: String
                    if (id == R.id.copy) {
                        // The copied text comes from feedItem.payload, not from caption; caption
                        // only decides whether the menu opens.
                        text = feedItem.payload as String
                        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                        var flag = false
                        if (clipboard != null) {
                            val clipData = ClipData.newPlainText(null, text)
                            try {
                                ClipboardHook.hookSetPrimaryClip(clipboard, clipData)
                                flag = true
                            } catch (e: Exception) {
                                flag = false
                            }

                        }
                        if (flag) {
                            ToastUtils.showToast(context, R.string.general_copied_to_clipboard)
                        }
                        true
                    } else {
                        false
                    }
                }.build().show()

            true
        } else {
            false
        }

    }
}
