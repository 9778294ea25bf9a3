/*
 * Arranges item views in a vertical LinearLayout of horizontal rows, filling each row before
 * starting the next. The row count is read from attributes, but the number of columns limits each
 * row. addItemView decides when a row is full by a per-row counter in WrapLinearLayout.
 * onViewRemoved and the removeAll overrides keep the lls list of rows in step with the rows
 * actually attached.
 */
package cn.lorriren.standard.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import app.res.color.ResStyleable
import app.util2.CommonUtils

class SimpleGridLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = -1) :
    LinearLayout(context, attrs, defStyle) {


    companion object {
        const val TAG = "SimpleGridLayout"
        const val ROW_COUNT = 0
        const val COLUMN_COUNT = 1
    }
    /**
     * The rows in creation order; the last entry is where the next item goes.
     */
    private val lls: MutableList<WrapLinearLayout> = ArrayList()
    private var maxRowCount = 0
    private var maxColumnCount = 0

    init {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(attrs, ResStyleable.SimpleGridLayout)
        try {
            maxRowCount = a.getInt(ResStyleable.SimpleGridLayout_rowCount, 1)
            maxColumnCount = a.getInt(ResStyleable.SimpleGridLayout_columnCount, 1)
        } finally {
            a.recycle()
        }
        orientation = VERTICAL
    }

    /**
     * weightSum is set to the column count, so each weight-1 child takes one column's share even
     * when the row is not full. With 3 columns and one child, that child gets a third of the
     * width.
     */
    private fun extendRow(): WrapLinearLayout {
        val ll = LinearLayout(context)
        val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        ll.orientation = HORIZONTAL
        ll.layoutParams = lp
        addView(ll)
        ll.weightSum = maxColumnCount.toFloat()
        val layout = WrapLinearLayout(ll, 0)
        lls.add(layout)
        return layout
    }

    fun addItemView(child: View) {
        CommonUtils.assertMainThread()
        var ll = lls.lastOrNull()
        if (ll == null) {
            ll = extendRow()
        }
        // With 3 columns, the fourth addItemView finds the last row's count at 3 and starts a new
        // row.
        if (ll.childCount >= maxColumnCount) {
            ll = extendRow()
        }
        var lp = child.layoutParams
        // Children with no params or other param types are given fresh LinearLayout params;
        // existing LinearLayout params are reused and overwritten below.
        if (lp !is LayoutParams) {
            lp = LayoutParams(0, LayoutParams.WRAP_CONTENT)
            child.layoutParams = lp
        }
        lp.gravity = Gravity.LEFT
        lp.weight = 1f
        // A width of 0 together with weight 1 lets the weight alone decide the width.
        lp.width = 0
        ll.ll.addView(child)
        // This counter is kept separately from the row's own view count and is only ever
        // incremented here.
        ll.childCount = ll.childCount + 1
    }

    fun listAllItemViews(): List<View> {
        val rs = ArrayList<View>()
        lls.forEach { line ->
            val vs = ArrayList<View>()
            for (i in 0 until line.ll.childCount) {
                vs.add(line.ll.getChildAt(i))
            }
            rs.addAll(vs)
        }
        return rs
    }

    override fun onViewRemoved(v: View?) {
        v ?: return
        // Only direct children, which are the row layouts, reach this override; a match drops the
        // row so addItemView never appends to a detached row.
        val index = lls.indexOfFirst { it.ll === v }
        if (index < 0) return
        val layout = lls.removeAt(index)
    }

    override fun removeAllViews() {
        super.removeAllViews()
        // The row list is cleared as well, so the next addItemView starts a new first row.
        lls.clear()
    }

    override fun removeAllViewsInLayout() {
        super.removeAllViewsInLayout()
        lls.clear()
    }


    class WrapLinearLayout(
            val ll: LinearLayout,
            var childCount: Int
    )
}
