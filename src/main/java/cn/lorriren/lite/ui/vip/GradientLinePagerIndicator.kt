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
import kotlinx.coroutines.internal.SystemPropsKt
import o.s.a.a_2
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData

open class GradientLinePagerIndicator(context: Context) : View(context), IPagerIndicator {
    // 0: item bounds, 1: content bounds, 2: fixed lineWidth centered in the item
    var mode = 0
        set(mode) {
            // Any value outside 0..2 throws IllegalArgumentException and leaves the previous mode
            // in place.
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
    var startInterpolator: Interpolator? = LinearInterpolator()
        set(startInterpolator) {
            // A null falls back to a linear interpolator, so the !! in onPageScrolled cannot fail.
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
    fun setColors(vararg colors: Int?) {
        this.colors = a_2.d(colors)
    }

    fun setGradientColors(vararg colors: Int?) {
        gradientColors = a_2.d(colors)
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        // With no data, the line keeps its last rect and nothing is redrawn.
        if (dataList == null || dataList!!.isEmpty()) {
            return
        }
        val current = SystemPropsKt.a(
            dataList,
            position
        )
        val next = SystemPropsKt.a(
            dataList, position + 1
        )
        var leftX: Float
        var nextLeftX: Float
        var rightX: Float
        var nextRightX: Float
        if (mode == 0) {
            leftX = current.a + xOffset
            nextLeftX = next.a + xOffset
            rightX = current.c - xOffset
            nextRightX = next.c - xOffset
        } else if (mode == 1) {
            leftX = current.e + xOffset
            nextLeftX = next.e + xOffset
            rightX = current.g - xOffset
            nextRightX = next.g - xOffset
        } else {
            // Centers a fixed-width line in the item. With current.a 100, current.b() 80 and
            // lineWidth 20, left is 130 and right is 150.
            leftX = current.a + (current.b() - lineWidth) / 2
            nextLeftX = next.a + (next.b() - lineWidth) / 2
            rightX = current.a + (current.b() + lineWidth) / 2
            nextRightX = next.a + (next.b() + lineWidth) / 2
        }
        // Each edge moves from the current item toward the next, offset 0 on current and 1 on
        // next. Separate interpolators let the two edges travel at different rates.
        lineRect.left =
            leftX + (nextLeftX - leftX) * startInterpolator!!.getInterpolation(positionOffset)
        lineRect.right =
            rightX + (nextRightX - rightX) * endInterpolator!!.getInterpolation(positionOffset)
        // The line is pinned to the bottom edge. With height 48, lineHeight 3 and margin 0, it
        // spans 45 to 48.
        lineRect.top = height - lineHeight - bottomMargin
        lineRect.bottom = height - bottomMargin
        // Gradient colors take priority over colors, and only the first two are used. The shader
        // is rebuilt on every scroll so it spans the moved rect.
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
            // abs and modulo cycle through the list. With 3 colors, position 4 picks index 1 and
            // the next item index 2.
            val currentColor = colors!![Math.abs(position) % colors!!.size]
            val nextColor = colors!![Math.abs(position + 1) % colors!!.size]
            val color =
                SystemPropsKt.a(positionOffset, currentColor, nextColor)
            paint?.color = color
        }
        invalidate()
    }

    override fun a(dataList: List<PositionData>) {
        this.dataList = dataList
    }

    override fun onDraw(canvas: Canvas) {
        // paint is assigned in init, so it is never null here.
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint!!)
    }

    override fun onPageSelected(position: Int) {}
    override fun onPageScrollStateChanged(state: Int) {}

    init {
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint!!.style = Paint.Style.FILL
        lineHeight = SystemPropsKt.a(
            context,
            3.0
        ).toFloat()
        lineWidth = SystemPropsKt.a(
            context,
            10.0
        ).toFloat()
    }
}
