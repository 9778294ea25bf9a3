package app.ui

import android.graphics.Color
import android.view.View

/**
 * Scroll-driven view effects of the shared-space page.
 */
object UiUtils {

    /**
     * Fills [view] with [color] whose alpha runs from [startAlpha] at scroll 0 to 1 at [range];
     * [reverse] runs it from 1 down to [startAlpha] instead.
     */
    fun fadeBackground(view: View, scrollY: Int, range: Int, color: Int, startAlpha: Float, reverse: Boolean) {
        val rate = if (range <= 0) 1f else (scrollY.toFloat() / range).coerceIn(0f, 1f)
        val alpha = startAlpha + (1f - startAlpha) * (if (reverse) 1f - rate else rate)
        view.setBackgroundColor(Color.argb((alpha * 255 + 0.5f).toInt(), Color.red(color), Color.green(color), Color.blue(color)))
    }
}
