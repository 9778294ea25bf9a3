package cn.lorriren.standard.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RatingBar

/**
 * The five-star bar of the rating sheet: the user taps or drags to a whole star, and the listener
 * hears each change the user makes.
 */
class StarRatingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RatingBar(context, attrs, android.R.attr.ratingBarStyle) {

    init {
        numStars = 5
        stepSize = 1f
    }

    fun setRatingListener(listener: (Float) -> Unit) {
        onRatingBarChangeListener = OnRatingBarChangeListener { _, rating, fromUser ->
            if (fromUser) listener(rating)
        }
    }
}
