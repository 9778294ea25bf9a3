/*
 * Shows the comments of one feed item, chosen by the "feedId" argument, and lets the user add,
 * reply to or delete comments. onActivityCreated validates the id first, and only then builds the
 * adapter, wires the list and input field and attaches the view-model observers. Loaded comment
 * lists arrive as a list plus DiffResult and go straight into the adapter. A tap on a comment row
 * opens a reply dialog, and a long press opens a popup whose delete item is enabled by a
 * validation check. The input field opens the same dialog for a top-level comment.
 */
package app.feed.preview

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.lite.ui.space.preview.CommentDialog
import cn.lorriren.standard.ui.widget.QuickPopMenu

import app.home.ResourceIds as ViewIds
import app.space.ui.FeedAdapter
import app.space.ui.FeedComment
import app.space.ui.FeedItem
import app.preview.detail.PreviewContent
import app.space.ui2.AbsFragment
import app.util3.Logger2
import app.events.Monitor

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import app.util2.z_2

import tc.lorriren.R

class FeedCommentsFragment : AbsFragment(), PreviewContent {

    /**
     * 动态id
     */
    private var feedId: Long = 0
    /**
     * Assigned only after a valid feedId is read; onCommentsLoaded relies on that, because its
     * observer is attached after this assignment.
     */
    private lateinit var adapter: FeedAdapter
    override fun setData(assetEntry: AssetEntry) {

    }
    private lateinit var viewModel: FeedPreviewViewModel

    override fun getContentLayoutId(): Int = R.layout.fragment_feed_comments
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Bundle.getLong returns 0 for a missing key, and id is null only when there are no
        // arguments, so the check below rejects both cases.
        val id = arguments?.getLong("feedId")
        if (id == null || id <= 0) {
            Logger2.errorMsg("FeedCommentsFragment", "invalid feedId; $id")
            // Returning here leaves adapter and viewModel uninitialized and attaches no observers,
            // so the screen stays empty.
            return
        }
        feedId = id
        val onClick =
            { view: View, item: FeedItem<*>, holder: FeedAdapter.BaseViewHolder ->
                handleCommentClick(
                    item
                )
            }
        val onLongClick = { view: View, item: FeedItem<*> ->
            showCommentMenu(view, item)
        }
        adapter = FeedAdapter(spaceContext, 3, onClick, onLongClick)

        // The `!!` throws if the fragment has no view yet or the layout lacks this id.
        view?.findViewById<RecyclerView>(ViewIds.comments_view)!!.adapter = adapter
        view?.findViewById<RecyclerView>(ViewIds.comments_view)!!.layoutManager =
            LinearLayoutManager(context)

        view?.findViewById<TextView>(ViewIds.input_comments)!!
            .setOnClickListener { onSubmitClick(it) }
        val factory = getSpaceStore()
        viewModel = ViewModelProvider(this, factory).get(FeedPreviewViewModel::class.java)
        // Bound to viewLifecycleOwner, so diffs stop being delivered once the view is destroyed.
        viewModel.diffLiveData.observe(this.viewLifecycleOwner) {
            onCommentsLoaded(it)
        }
        // 评论结果提示
        context?.let { ctx ->
            viewModel.commentResultLiveData.observe(viewLifecycleOwner, Observer {
                FeedPreviewViewModel.showCommentResult(ctx, it)
            })
        }

        viewModel.observeFeed(
            feedId,
            "getComments",
            FeedChangeHandler(viewModel)
        )
    }

    private fun handleCommentClick(commentItem: FeedItem<*>) {
        // Only rows with viewType 256 or 4096 count as comments; their payload is cast to
        // FeedComment, and a different payload type would throw ClassCastException.
        if (commentItem.viewType == 256 ||
            commentItem.viewType == 4096
        ) {
            // Replying passes the comment's id as replyId and its creator name as the dialog
            // placeholder.
            val comment = commentItem.payload as FeedComment

            // show dialog to edit reply
            showCommentDialog(feedId, comment.id, comment.creatorName)
        } else {
            Logger2.debug("FeedCommentsFragment", "no click impl")
        }
    }

    private fun showCommentMenu(anchor: View, commentItem: FeedItem<*>): Boolean {
        // The return value tells the list whether the long press was handled; it is false for
        // non-comment rows.
        var consumed = false
        if (commentItem.viewType == 256 ||
            commentItem.viewType == 4096
        ) {
            consumed = true
            val comment = commentItem.payload as FeedComment
            // The menu listener captures itemId, taken from the item's source and not from feedId,
            // together with commentId.
            val itemId = commentItem.source.id
            val commentId = comment.id
            val quickPopMenu = QuickPopMenu.Builder(requireContext())
                .menu(R.menu.menu_feed_comment)
                .anchorView(anchor)
                .setOnMenuItemClickListener { onMenuDeleteClick(it, itemId, commentId) }.build()

            // runBlocking holds the calling thread until the validation returns, so the menu opens
            // with its enabled state already set.
            val canDelete = runBlocking {
                ValidateDeleteCommentLambda(comment, viewModel)(this)
            }

            // 禁用不允许的菜单项
            quickPopMenu.menu.findItem(R.id.delete_comment).isEnabled = canDelete
            quickPopMenu.show()
        }
        return consumed
    }

    private fun onSubmitClick(it: View) {
        // replyId 0 and a null placeholder make this a top-level comment, not a reply.
        showCommentDialog(feedId, 0, null)
    }

    private fun onCommentsLoaded(diff: Pair<List<FeedItem<*>>, DiffUtil.DiffResult>?) {
        // Null diffs are ignored, and the adapter keeps its current items.
        if (diff != null) {
            adapter.submitItems(diff.first, diff.second)
        }
    }

    private fun onMenuDeleteClick(item: MenuItem, itemId: Long, commentId: Long): Boolean {
        when (item.itemId) {
            R.id.delete_comment -> {
                // The delete runs in the view model's scope, so it is not tied to the fragment.
                // Returning true marks the menu click as handled.
                viewModel.scope.launch { viewModel.deleteComment(itemId, commentId) }
                return true
            }
            else -> {
                return false
            }
        }
    }

    private fun submitComment(feedId: Long, it: CharSequence, replyId: Long) {
        if (feedId <= 0) {
            z_2.a(context, "动态加载失败")
        }
        // The dialog text is converted to a String before being sent along with the replyId.
        viewModel.comment(
            feedId,
            it.toString(),
            replyId
        )
    }

    private fun showCommentDialog(feedId: Long, replyId: Long, placeholder: String?) {
        Monitor.logGroup31("comment", 3)
        val commentDialog = CommentDialog(requireContext(), placeholder)
        // The listener uses the feedId and replyId captured when the dialog opened, then hands the
        // dialog to z_2.a.
        commentDialog.setResultListener {
            submitComment(feedId, it, replyId)
            z_2.a(commentDialog)
        }
        z_2.b(commentDialog)
    }
}
