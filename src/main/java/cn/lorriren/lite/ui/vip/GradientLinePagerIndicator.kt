/*
 * Draws a rounded line under a pager tab strip and slides it between tabs as the page scrolls. The
 * strip supplies tab geometry through onPositionDataProvide; until that happens, onPageScrolled
 * returns early. onPageScrolled then interpolates the line's edges between the current and next
 * tab, picks a paint colour and invalidates, and onDraw paints lineRect. mode chooses which tab
 * bounds the line follows, and gradientColors take precedence over colors.
 */
package cn.lorriren.lite.ui.vip

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.animation.ArgbEvaluator
import app.res.color.util.DisplayUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData

open class GradientLinePagerIndicator(context: Context) : View(context), IPagerIndicator {
    // 0: item bounds, 1: content bounds, 2: fixed lineWidth centered in the item
    var mode = 0
        set(mode) {
            // Only 0, 1 and 2 are accepted. Any other value throws IllegalArgumentException and
            // the previous mode is kept.
            require(!(mode != 0 && mode != 1 && mode != 2)) {
                "mode $mode not supported."
            }
            field = mode
        }
    var lineWidth: Float
    var lineHeight: Float
    private var bottomMargin = 0f
    var xOffset = 0f
    var roundRadius = 0f
    /**
     * Assigning null stores a new LinearInterpolator instead, which keeps the !! calls in
     * onPageScrolled from failing.
     */
    var startInterpolator: Interpolator? = LinearInterpolator()
        set(startInterpolator) {
            field = startInterpolator ?: LinearInterpolator()
        }
    var endInterpolator: Interpolator? = LinearInterpolator()
        set(endInterpolator) {
            field = endInterpolator ?: LinearInterpolator()
        }
    private var colors: List<Int>? = null
    private var gradientColors: List<Int>? = null
    private val lineRect = RectF()
    private var paint: Paint? = null
    private var dataList: List<PositionData>? = null
    /**
     * Null entries are dropped. If every entry is null, colors becomes an empty list, which
     * onPageScrolled treats the same as having no colours.
     */
    fun setColors(vararg colors: Int?) {
        this.colors = colors.filterNotNull()
    }

    fun setGradientColors(vararg colors: Int?) {
        gradientColors = colors.filterNotNull()
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        if (dataList == null || dataList!!.isEmpty()) {
            return
        }
        // Both indices are clamped into the list. On the last tab, position + 1 clamps to the same
        // item, so current and next are equal and the line does not move.
        val current = dataList!![Math.min(Math.max(position, 0), dataList!!.size - 1)]
        val next = dataList!![Math.min(Math.max(position + 1, 0), dataList!!.size - 1)]
        var leftX: Float
        var nextLeftX: Float
        var rightX: Float
        var nextRightX: Float
        if (mode == 0) {
            leftX = current.left + xOffset
            nextLeftX = next.left + xOffset
            rightX = current.right - xOffset
            nextRightX = next.right - xOffset
        } else if (mode == 1) {
            leftX = current.contentLeft + xOffset
            nextLeftX = next.contentLeft + xOffset
            rightX = current.contentRight - xOffset
            nextRightX = next.contentRight - xOffset
        } else {
            // Centers a fixed-width line in the item. With left 100, width() 80 and
            // lineWidth 20, left is 130 and right is 150.
            leftX = current.left + (current.width() - lineWidth) / 2
            nextLeftX = next.left + (next.width() - lineWidth) / 2
            rightX = current.left + (current.width() + lineWidth) / 2
            nextRightX = next.left + (next.width() + lineWidth) / 2
        }
        // Each edge has its own interpolator, so the two edges can move at different rates. With a
        // linear interpolator, leftX 100, nextLeftX 200 and positionOffset 0.25, left becomes 125.
        lineRect.left =
            leftX + (nextLeftX - leftX) * startInterpolator!!.getInterpolation(positionOffset)
        lineRect.right =
            rightX + (nextRightX - rightX) * endInterpolator!!.getInterpolation(positionOffset)
        // The line is anchored to the bottom of the view. A height of 48 with lineHeight 3 and
        // bottomMargin 0 gives top 45 and bottom 48.
        lineRect.top = height - lineHeight - bottomMargin
        lineRect.bottom = height - bottomMargin
        // Only the first two gradient colours are used. The gradient spans the line's current rect
        // and is rebuilt on every scroll event.
        if (gradientColors != null && gradientColors!!.size >= 2) {
            val linearGradient = LinearGradient(
                lineRect.left,
                lineRect.top,
                lineRect.right,
                lineRect.bottom,
                gradientColors!![0],
                gradientColors!![1],
                Shader.TileMode.MIRROR
            )
            paint?.shader = linearGradient
        } else if (colors != null && colors!!.size > 0) {
            // Colours cycle by page index. With three colours, position 4 uses index 1 and the
            // next page uses index 2, and ArgbEvaluator blends the two by positionOffset.
            val currentColor = colors!![Math.abs(position) % colors!!.size]
            val nextColor = colors!![Math.abs(position + 1) % colors!!.size]
            val color =
                ArgbEvaluator().evaluate(positionOffset, currentColor, nextColor) as Int
            paint?.color = color
        }
        invalidate()
    }

    override fun onPositionDataProvide(dataList: List<PositionData>) {
        this.dataList = dataList
    }

    override fun onDraw(canvas: Canvas) {
        // lineRect holds whatever the last onPageScrolled computed. Before any scroll it is the
        // all-zero rect, so nothing visible is drawn.
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint!!)
    }

    override fun onPageSelected(position: Int) {}
    override fun onPageScrollStateChanged(state: Int) {}

    init {
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint!!.style = Paint.Style.FILL
        // By default the line is 3dp high and 10dp wide, but lineWidth is read only in mode 2.
        lineHeight = DisplayUtils.dpToPx(context, 3f).toFloat()
        lineWidth = DisplayUtils.dpToPx(context, 10f).toFloat()
    }
}
