/*
 * A FrameLayout that inflates its own layout and exposes two progress bars and two text labels for
 * callers to drive. Every constructor runs the shared init block, which fills in the fields, so
 * they are ready as soon as construction ends. update only sets the text, color and visibility of
 * the labels, and this class never sets any progress value itself.
 */
package cn.lorriren.lite.ep5.ui.my

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import tc.lorriren.R

class Ep5MyProgressBar: FrameLayout {

    /**
     * Defaults to Origin, and callers may assign any of the three enum values.
     */
    var mode = ProgressMode.Origin

    val progressBar: ProgressBar
    val secondProgressBar: ProgressBar
    val percentTv: AppCompatTextView
    val usedTv: TextView
    /**
     * Captured once at init from the first bar, so it keeps the layout's drawable even if the
     * bar's drawable is replaced later.
     */
    val progressDrawable: Drawable

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    init {
        // Because this view is passed as the root, the inflated children are attached to it and
        // inflate returns this view, so the lookups below search its own children.
        val view = LayoutInflater.from(context).inflate(R.layout.ep5_my_progress, this)
        progressBar = view.findViewById(R.id.progress_bar)
        secondProgressBar = view.findViewById(R.id.second_progress_bar)
        percentTv = view.findViewById(R.id.percent_tv)
        usedTv = view.findViewById(R.id.used_tv)
        progressDrawable = progressBar.progressDrawable
    }

    /**
     * The visibility arguments take View constants such as View.VISIBLE or View.GONE, and a null
     * text leaves the label empty.
     */
    fun update(percent: String?, used: String?, percentVisibility: Int, usedVisibility: Int, percentColor: Int, usedColor: Int) {
        percentTv.visibility = percentVisibility
        percentTv.setTextColor(percentColor)
        percentTv.text = percent
        usedTv.visibility = usedVisibility
        usedTv.text = used
        usedTv.setTextColor(usedColor)
    }

    enum class ProgressMode {
        Origin, Infinite, OverMax
    }

}
