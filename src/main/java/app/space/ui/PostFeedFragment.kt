/*
 * Screen for composing a feed post from a caption and picked photos. Photos come from the picker
 * callback and from a cached list read when the menu is created; both are appended to the adapter.
 * Every change to the caption or the photo list re-runs canPost, which enables or disables the
 * post menu item. Posting checks the network type first: it shares at once on Wi-Fi, asks for
 * confirmation on mobile data, and refuses otherwise. After sharing, it closes the activity.
 */
package app.space.ui

import android.content.DialogInterface
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.EditText
import android.widget.LinearLayout

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import app.album.ui.AssetListCallback
import app.album.ui.JsonPolymorphic
import app.asset.query.GridSpacingDecoration
import app.cache2.TransferCache
import app.space.SpaceContext
import app.events.Monitor
import app.space.ui2.AbsFragment
import app.space.ui2.SpaceNavigatorProxy
import app.util3.CommonUtils
import app.util3.Logger2

import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.standard.ui.widget.dialog.StandardDialog

import app.util2.z_2

import presentation.pick.adapter.PickEditAdapter

import tc.lorriren.R

class PostFeedFragment : AbsFragment() {

    lateinit var viewModel: SpaceShareViewModel

    /**
     * Passed unchanged to shareAssets together with source, sourceType and sourceId; while it is
     * null, tapping post on a connected network shares nothing.
     */
    var fromSpaceContext: SpaceContext? = null
    var sourceType = 0
    var sourceId = 0
    /**
     * Null until onCreateOptionsMenu runs, so updatePostItemStatus has no effect before then.
     */
    private var postMenuItem: MenuItem? = null

    var source = ""

    private fun openPhotoPickerFrom() {
        Monitor.logGroup07("addPhoto")
        Monitor.logGroup29("enter", "2", "")

        val spaceContext = SpaceContext.current()
        val context = requireContext()
        JsonPolymorphic.EmptyTypeB().also { pick ->
            val assetListCallback = object : AssetListCallback() {
                override fun getAssetList(): MutableList<AssetEntry> = adapter.getItems()
                override fun onResult(assetList: MutableList<AssetEntry>?) {
                    assetList?.also {
                        CommonUtils.assertMainThread()
                        adapter.setData(adapter.getItems() + it)
                        updatePostItemStatus(canPost())
                    }
                }
            }

            // If SpaceNavigatorProxy.delegate is null, no picker opens and the callback is never
            // invoked.
            SpaceNavigatorProxy.delegate?.openPickWithTitle(
                spaceContext,
                context,
                pick,
                Int.MAX_VALUE,
                0,
                assetListCallback,
                "选择照片共享",
                false
            )
        }

    }

    /**
     * Reorders photos by dragging; each move is forwarded to PickEditAdapter.moveItem.
     */
    private class ItemMoveCallback(private val adapter: PickEditAdapter) : ItemTouchHelper.Callback() {
        /**
         * Ensures "sorting" is logged at most once per callback instance, on the first successful
         * move.
         */
        private var sorted = false

        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            // drag in all four directions, no swipe
            return 983055
        }

        /**
         * Returns moveItem's result so ItemTouchHelper treats only moves the adapter accepted as
         * done.
         */
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            val toPosition = adapter.moveItem(viewHolder.adapterPosition, target.adapterPosition)
            if (toPosition && !sorted) {
                Monitor.logGroup07("sorting")
                sorted = true
            }
            return toPosition
        }

        /**
         * Left empty because the movement flags allow no swipe.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        }
    }

    lateinit var adapter: PickEditAdapter

    override fun getContentLayoutId(): Int = R.layout.post_feed_fragment

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Falls back to "Photo" when there is no activity or the intent has no
        // "extra_key_from_page" extra.
        val from = activity.let {
            it?.intent?.getStringExtra("extra_key_from_page")?.let { from -> from } ?: "Photo"
        }
        Monitor.logGroup07("enterMainPage", from)

        setHasOptionsMenu(true)

        // The view model is scoped to this fragment and built through spaceStore.
        viewModel = ViewModelProvider(this, spaceStore).get(SpaceShareViewModel::class.java)

        adapter = AddPhotoFooterAdapter(PickEditAdapter(false)) {
            openPhotoPickerFrom()
        }.also { footer ->
            footer.decoration.setOnCancelSelectListener(object :
                PickEditAdapter.OnCancelSelectListener {
                // Sends notifyItemRemoved only when removeItem reports that it removed something;
                // post enablement is re-checked either way.
                override fun onCancelSelect(asset: AssetEntry, position: Int) {
                    if (footer.decoration.removeItem(position)) {
                        footer.notifyItemRemoved(position)
                    }
                    updatePostItemStatus(canPost())
                }
            })
        }


        view!!.findViewById<RecyclerView>(R.id.media_view).apply {
            layoutManager = GridLayoutManager(context, 3)
            addItemDecoration(GridSpacingDecoration(4))
            adapter = this@PostFeedFragment.adapter

            // Attaches drag reordering to the same adapter the grid displays.
            ItemMoveCallback(this@PostFeedFragment.adapter).also { t ->
                ItemTouchHelper(t).attachToRecyclerView(this)
            }
        }

        view!!.findViewById<LinearLayout>(R.id.btn_pick_photos).setOnClickListener {
            openPhotoPickerFrom()
        }

        view!!.findViewById<EditText>(R.id.edit_feed_caption).addTextChangedListener(object : TextWatcher {
            // Re-checks on each edit, so clearing the caption disables posting unless photos
            // remain.
            override fun afterTextChanged(s: Editable?) {
                if (canPost()) {
                    updatePostItemStatus(true)
                } else {
                    updatePostItemStatus(false)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        Logger2.debug("PostFeedActivity", "onActivityCreated")
    }

    /**
     * True only when the caption field exists and the caption is non-empty or at least one photo
     * is present. For example, an empty caption with two photos gives true, and an empty caption
     * with no photos gives false.
     */
    private fun canPost(): Boolean {
        return view?.findViewById<EditText>(R.id.edit_feed_caption) != null
                && (!view!!.findViewById<EditText>(R.id.edit_feed_caption).text.isNullOrEmpty()
                || adapter.getItems().isNotEmpty())
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_post_feed, menu)
        postMenuItem = menu.findItem(R.id.post_feed)
        // Starts disabled; it is re-enabled below only if cached photos make canPost true.
        postMenuItem?.isEnabled = false

        // Photos handed over under the key "PostFeedActivity" are appended here, after
        // postMenuItem is set, so the update below can enable the item. A cached value that is not
        // a List causes a ClassCastException, which is logged, and the adapter stays unchanged.
        TransferCache.getInstance().remove3<Any>("PostFeedActivity")?.also {
            try {
                (it.load() as List<AssetEntry>).also { list ->
                    CommonUtils.assertMainThread()
                    adapter.setData(adapter.getItems() + list)
                    updatePostItemStatus(canPost())
                }
            } catch (e: ClassCastException) {
                Monitor.logMonitor("PostFeedActivity", e.message)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.post_feed -> {
                // The caption is read at tap time, so edits made while the confirmation dialog is
                // open are not posted.
                val caption = view!!.findViewById<EditText>(R.id.edit_feed_caption).text.toString()
                if (CommonUtils.isNetworkConnected(context)) {
                    when {
                        // On mobile data, sharing waits for the positive button; the negative
                        // button does nothing, and the screen stays open.
                        CommonUtils.getActiveNetworkInfo2()!!.type == ConnectivityManager.TYPE_MOBILE -> {
                            fromSpaceContext?.also {
                                StandardDialog.Builder(requireContext())
                                    .setTitle("你正在使用 3G/4G 网络，现在发布会消耗流量，是否立即发布？")
                                    .setPositiveButton("立即发布") { _, _ ->
                                            viewModel.shareAssets(
                                                it,
                                                adapter.getItems(),
                                                caption,
                                                false,
                                                source,
                                                sourceType,
                                                sourceId
                                            )
                                            z_2.a(context, "发布中...")
                                            activity?.finish()
                                    }
                                    .setNegativeButton("稍后发布") { _, _ -> }
                                    .create()
                                    .show()
                            }
                        }
                        // On Wi-Fi, sharing starts with no dialog, and the activity finishes right
                        // away.
                        CommonUtils.getActiveNetworkInfo2()!!.type == ConnectivityManager.TYPE_WIFI -> {
                            fromSpaceContext?.also {
                                viewModel.shareAssets(
                                    it,
                                    adapter.getItems(),
                                    caption,
                                    false,
                                    source,
                                    sourceType,
                                    sourceId
                                )
                                z_2.a(context, "发布中...")
                                activity?.finish()
                            }
                        }
                        else -> {
                            z_2.a(context, "网络有点问题，请稍后再试")
                        }
                    }
                } else {
                    z_2.a(context, "网络有点问题，请稍后再试")
                }
            }
        }

        // The menu event is always passed on to the superclass, including after a post is handled.
        return super.onOptionsItemSelected(item)
    }

    private var firstStart = true
    override fun onStart() {
        super.onStart()
        if (firstStart) {
            firstStart = false

        }
    }

    /**
     * Called with the result of canPost on every change to the caption or the photo list.
     */
    private fun updatePostItemStatus(canPost: Boolean) {
        Logger2.debug("PostFeedActivity", "onPostItemStatusChanged, $canPost")
        postMenuItem?.isEnabled = canPost
    }
}
