package cn.lorriren.lite.widget

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet

/**
 * The usage ring: the progress ring with a title and a hint line (e.g. "2 GB/10 GB") written in its
 * middle, whose progress can move to a new value over time.
 */
class CircularProgressBar(context: Context, attrs: AttributeSet?) :
    lorriren.ui.widget.CircularProgressBar(context, attrs) {

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textAlign = Paint.Align.CENTER
        textSize = 14 * context.resources.displayMetrics.scaledDensity
    }

    var title: String = ""
        set(value) {
            field = value
            invalidate()
        }

    var hints: String = ""
        set(value) {
            field = value
            invalidate()
        }

    /** Moves the ring from its progress now to the given one (0 to 100) over the duration, after the delay. */
    fun setProgressWithAnimation(progress: Float, duration: Long, interpolator: TimeInterpolator?, startDelay: Long) {
        ValueAnimator.ofFloat(getProgress(), progress).apply {
            this.duration = duration
            this.startDelay = startDelay
            interpolator?.let { this.interpolator = it }
            addUpdateListener { setProgress(it.animatedValue as Float) }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val x = width / 2f
        val y = height / 2f
        canvas.drawText(title, x, y - textPaint.textSize / 2, textPaint)
        canvas.drawText(hints, x, y + textPaint.textSize, textPaint)
    }
}
