/*
 * Provides a draggable bottom panel that holds a four-column vertical grid. A touch listener on
 * the drag area resizes the root layout as the finger moves, clamping the height between minHeight
 * and maxHeight. On release it animates to whichever bound is nearer. One item decoration spaces
 * the grid cells evenly across the screen width and gives the last row a larger bottom gap.
 * Dragging and snapping both apply the height through setRootHeight.
 */
package cn.lorriren.lite.ep5.ui.dorneren.bottomview

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.color.util.DisplayUtils
import app.util2.CommonUtils
import tc.lorriren.R

@SuppressLint("ClickableViewAccessibility")
class DorneRenBottomView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Holds the Y of the last ACTION_DOWN relative to the drag area, and each move measures its
     * offset from this value.
     */
    @Volatile
    private var touchStartY = 0f
    private lateinit var root: LinearLayout
    lateinit var dragArea : LinearLayout
    lateinit var recyclerView: RecyclerView

    private var itemDecoration: RecyclerView.ItemDecoration? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.fast_arrange_bottom_view, this)

        root = findViewById(R.id.root)
        dragArea = findViewById(R.id.dragArea)
        recyclerView = findViewById(R.id.recyclerView)

        val layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
        gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        recyclerView.layoutManager = layoutManager
        setItemDecoration()
        dragArea.setOnTouchListener{view: View, event: MotionEvent ->

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchStartY = event.y
                }

                MotionEvent.ACTION_MOVE -> {
                    val diffY = event.y - touchStartY
                    // Dragging upward gives a negative diffY, which grows the root. For example,
                    // with a 300 px root and the finger 20 px above the start, the new height is
                    // 320 before clamping.
                    var newHeight = root.height - diffY.toInt()
                    if (newHeight < minHeight) {
                        newHeight = minHeight
                    } else if (newHeight >= maxHeight) {
                        newHeight = maxHeight
                    }
                    setRootHeight(newHeight)
                }

                MotionEvent.ACTION_UP -> {
                    // Snap to the nearer of the two heights
                    val middleHeight = (minHeight + maxHeight) / 2
                    // For example, min 200 and max 400 give a middle of 300. A release at 299
                    // snaps to 200, and a release at 300 or more snaps to 400.
                    val targetHeight = if (root.height < middleHeight) minHeight else maxHeight
                    val animator = ValueAnimator.ofInt(root.height, targetHeight)
                    animator.duration = 100L
                    animator.interpolator = AccelerateDecelerateInterpolator()
                    // Each frame writes the animated height through setRootHeight, the same path
                    // that dragging uses.
                    animator.addUpdateListener { setRootHeight(it.animatedValue as Int) }
                    animator.start()
                }
            }

            // Returning true for every event keeps the drag area receiving the rest of the
            // gesture.
            true
        }
    }

    private fun setItemDecoration() {
        var decoration = itemDecoration

        // The decoration is built once and then reused, because itemDecoration is null only on the
        // first call.
        if (decoration == null) {
            decoration = object : RecyclerView.ItemDecoration() {

                private fun invalidateDecorations(view: DorneRenBottomView) {
                    view.recyclerView.invalidateItemDecorations()
                }

                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val itemCount = recyclerView.adapter?.itemCount
                    // This is the index of the first item in the last row. With 10 items, (10 - 1)
                    // / 4 * 4 = 8, so items 8 and 9 get the 34 dp bottom gap.
                    val lastLineItemCount = (CommonUtils.notNull(itemCount) - 1) / 4 * 4

                    if (parent.getChildAdapterPosition(view) >= lastLineItemCount) {
                        outRect.set(
                                getItemHorizontalMargin(this@DorneRenBottomView),
                                0,
                                getItemHorizontalMargin(this@DorneRenBottomView),
                                DisplayUtils.dpToPx(context, 34f)
                        )
                    } else {
                        outRect.set(
                                getItemHorizontalMargin(this@DorneRenBottomView),
                                0,
                                getItemHorizontalMargin(this@DorneRenBottomView),
                                DisplayUtils.dpToPx(context, 12f)
                        )
                    }

                    // 保证在RecyclerView的layout完成后调用
                    post { invalidateDecorations(this@DorneRenBottomView) }
                }
            }
        }

        // Removing the previous instance before adding it again keeps its offsets from being
        // applied twice.
        itemDecoration?.let { recyclerView.removeItemDecoration(it) }
        recyclerView.addItemDecoration(decoration)
        this.itemDecoration = decoration
    }

    private fun getItemHorizontalMargin(view: DorneRenBottomView): Int {
        val DRAG_BOTTOM_MARGIN_LEFT = DisplayUtils.dpToPx(view.context, 4f)
        val ALBUM_BOTTOM_ITEM_WIDTH = DisplayUtils.dpToPx(view.context, 68f)
        // Splits the width left after four 68 dp cells and two 4 dp edges into eight equal parts,
        // one on each side of each of the four cells in a row.
        return (CommonUtils.getScreenWidth() - DRAG_BOTTOM_MARGIN_LEFT * 2 - ALBUM_BOTTOM_ITEM_WIDTH * 4) / 8
    }

    /**
     * The lower bound is 28 dp plus one and a half 68 dp rows plus 12 dp, so part of the second
     * row stays visible. It is recomputed from the context on each read.
     */
    val minHeight: Int
        get()= (DisplayUtils.dpToPx(context, 28f) + (DisplayUtils.dpToPx(context, 68f) * 1.5).toInt() + DisplayUtils.dpToPx(context, 12f))
    /**
     * The upper bound fits three full 68 dp rows and two 12 dp gaps, plus 28 dp and another 5 dp.
     */
    val maxHeight: Int
        get() = DisplayUtils.dpToPx(context, 28f) + DisplayUtils.dpToPx(context, 68f) * 3 + DisplayUtils.dpToPx(context, 12f) * 2 + DisplayUtils.dpToPx(context, 5f)

    fun setRootHeight(height: Int) {
        // A new full-width LayoutParams replaces the old one, so only the width and height given
        // here apply to root.
        root.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        root.requestLayout()
    }
}
