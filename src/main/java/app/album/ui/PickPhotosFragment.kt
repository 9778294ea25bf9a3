/*
 * Extends a photo picker fragment with a bottom strip that shows the selected assets in order,
 * where a long-press drag reorders them and a swipe deselects one. onActivityCreated inflates the
 * strip beside the photos view and wires the horizontal list, adapter and touch helper. It also
 * sets up a bar animator whose frames drive the photos view's bottom margin. Selection changes
 * from the base class pass through addSelectedAssets and onSelectionUpdated into refreshSelected,
 * which rebinds the adapter and shows or hides the bar. Deselection from the strip goes through
 * addAsset.
 */
package app.album.ui

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.asset.query.GridSpacingDecoration
import presentation.pick.adapter.PickEditAdapter
import app.util2.CommonUtils
import app.res.color.animation.BottomBarAnimator
import cn.lorriren.domain.core.entity.AssetEntry
import java.util.Collections
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.ItemTouchUIUtil

class PickPhotosFragment : PickPhotosFragment2() {

    private lateinit var tvBestAssetSize: TextView
    private lateinit var selectedAssetsView: RecyclerView
    private lateinit var adapter: PickEditAdapter
    /**
     * Set at the end of onActivityCreated; until then it is null and setHintVisible does nothing.
     */
    private var bottomBarAnimator : BottomBarAnimator? = null
    /**
     * The grid whose parent receives the strip and whose bottom margin follows the bar animation.
     */
    private var photosView: View? = null
    override fun addSelectedAssets(addedAssets: List<AssetEntry>?) {
        // The base class records the additions first, then the strip is redrawn from the whole
        // selectedAssets list.
        super.addSelectedAssets(addedAssets)
        refreshSelected(selectedAssets)
    }

    private fun setHintVisible(visible: Boolean) {
        if (visible) {
            bottomBarAnimator?.show()
        } else {
            bottomBarAnimator?.hide()
        }
    }

    /**
     * Rebinds and redraws the full list; the bar is shown only while at least one asset is
     * selected.
     */
    private fun refreshSelected(assets: List<AssetEntry>) {
        setHintVisible(assets.isNotEmpty())
        adapter.setData(assets)
        adapter.notifyDataSetChanged()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        photosView = view?.findViewById<View>(R.id.photos)
        photosView?.parent?.let {
            if (it is ViewGroup) {
                // attachToRoot is true, so the strip joins the photos view's parent and its views
                // can be found through the activity below.
                LayoutInflater.from(context).inflate(
                    R.layout.layout_ordered_pick_bottom,
                    it,
                    true
                )
            }
        }
        // The non-null assertions throw if the fragment has no activity at this point.
        tvBestAssetSize = activity!!.findViewById(R.id.tv_photo_size_hint)
        selectedAssetsView = activity!!.findViewById(R.id.selected_photos_view)
        selectedAssetsView.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // A 9 dp gap between strip items, converted to pixels for the decoration.
        val gapSize = CommonUtils.dpToPx(context, 9f)
        selectedAssetsView.addItemDecoration(
            GridSpacingDecoration(0, gapSize)
        )
        adapter = PickEditAdapter(true)
        adapter.setOnCancelSelectListener { asset, _ -> addAsset(asset) }
        selectedAssetsView.adapter = adapter
        (activity!!.intent.getIntExtra("max_count", 0)).let {
            if(it > 0) {
                tvBestAssetSize.visibility = View.VISIBLE
                tvBestAssetSize.text =
                    getString(R.string.photo_movie_best_photo_size, it)
            } else {
                tvBestAssetSize.visibility = View.GONE
            }
        }
        val swipeMgr = ItemTouchHelper(SelectedTouchCallback(adapter))
        swipeMgr.attachToRecyclerView(selectedAssetsView)
        // The animator moves pick_bottom by translation and hands each frame to
        // updateBottomMargin.
        bottomBarAnimator = BottomBarAnimator(view?.findViewById(R.id.pick_bottom), ValueAnimator.AnimatorUpdateListener (::updateBottomMargin), BottomBarAnimator.AnimType.TranslationY)
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * Copies the animated Int into the photos view's bottom margin, so the grid's bottom edge
     * follows the bar; photosView must exist and have FrameLayout layout params.
     */
    private fun updateBottomMargin(animator: ValueAnimator) {
        val value = animator.animatedValue as Int
        val lp = photosView?.layoutParams as FrameLayout.LayoutParams
        lp.bottomMargin = value
        photosView?.layoutParams = lp
    }

    override fun removeAssets(assets: List<AssetEntry>?) {
        assets?.let {
            // Fewer than 10 assets are removed one at a time, and each adapter index is read from
            // selectedAssets before that asset leaves the list; 10 or more get one full redraw.
            if (it.size < 10) {
                for (asset in it) {
                    adapter.removeItem(selectedAssets.indexOf(asset))
                    selectedAssets.remove(asset)
                }
            } else {
                adapter.notifyDataSetChanged()
            }
        }
        if (!CommonUtils.isCollectionEmpty(assets)) {
            // For the 10-or-more case this is where selectedAssets actually loses the assets.
            selectedAssets.removeAll(assets!!)
        }
        setHintVisible(adapter.itemCount > 0)
    }

    /**
     * Keeps selectedAssets and the adapter in the same order during drags and turns a swipe into
     * deselection.
     */
    inner class SelectedTouchCallback(private val pickAdapter: PickEditAdapter) :
        ItemTouchHelper.Callback() {
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            // movement flags: drag LEFT | RIGHT, swipe UP
            return 786701
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // The backing list is swapped with the same two positions the adapter move receives,
            // so both stay in step.
            Collections.swap(selectedAssets, viewHolder.adapterPosition, target.adapterPosition)
            return pickAdapter.moveItem(viewHolder.adapterPosition, target.adapterPosition)
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            val index = viewHolder.adapterPosition
            if (index < selectedAssets.size) {
                // A swipe routes the asset through addAsset, the same path as the adapter's cancel
                // listener.
                addAsset(selectedAssets[index])
            }
        }

        override fun isLongPressDragEnabled(): Boolean {
            return true
        }

        override fun isItemViewSwipeEnabled(): Boolean {
            return true
        }

        override fun onChildDraw(
            c: Canvas,
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            dX: Float,
            dY: Float,
            actionState: Int,
            isCurrentlyActive: Boolean
        ) {
            // action state 2: dragging
            if (actionState == 2) {
                // The held item grows to 110% while actively dragged and returns to full size once
                // released; the default UI util then applies the offsets.
                if (isCurrentlyActive) {
                    viewHolder.itemView.scaleX = 1.1f
                    viewHolder.itemView.scaleY = 1.1f
                } else {
                    viewHolder.itemView.scaleX = 1.0f
                    viewHolder.itemView.scaleY = 1.0f
                }
            }
            val uiUtil: ItemTouchUIUtil = getDefaultUIUtil()
            uiUtil.onDraw(c, recyclerView, viewHolder.itemView, dX, dY, actionState, isCurrentlyActive)
        }
    }

    override fun onSelectionUpdated(assets: List<AssetEntry>) {
        // The passed list is ignored; the strip always mirrors selectedAssets.
        refreshSelected(selectedAssets)
    }

    private fun addAsset(asset: AssetEntry?) {
        if (asset == null)
            return
        // If the view model knows the id, the asset goes to appendSelectItem with false; otherwise
        // it is removed here and the pick container is notified of the remaining selection.
        val index = pickPhotosViewModel.indexOf(asset.id)
        if (index >= 0) {
            appendSelectItem(asset, false)
        } else {
            removeAssets(CommonUtils.arrayToList(arrayOf(asset)))
            notifyPickContainer(selectedAssets, true)
        }
    }

    companion object {
        /**
         * Packs the pick mode as JSON into the arguments, together with the counts and the source;
         * selectCount is stored as min_count and isStory as single_mode.
         */
        @JvmStatic
        fun newInstance(
            pickMode: JsonPolymorphic,
            selectCount: Int,
            maxCount: Int,
            sourceFrom: Long,
            isStory: Boolean
        ): PickPhotosFragment2 {
            val bundle = Bundle()
            bundle.putString("pick_mode", pickMode.toJson())
            bundle.putInt("max_count", maxCount)
            bundle.putInt("min_count", selectCount)
            bundle.putLong("source_from", sourceFrom)
            bundle.putBoolean("single_mode", isStory)
            val fragment = PickPhotosFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
