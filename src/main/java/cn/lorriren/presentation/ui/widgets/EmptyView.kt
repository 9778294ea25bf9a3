/*
 * A scrollable placeholder for empty screens that looks up its children by id on every call and
 * inflates nothing itself. It switches between two areas: a container with hint image, message and
 * button, and a frame for a view the caller supplies. Each setter that fills one area shows it and
 * hides the other.
 */
package cn.lorriren.presentation.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import app.glide.asset.ImageLoader2
import app.res2.ViewIds
import com.bumptech.glide.Glide
import app.util2.z_2

class EmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    NestedScrollView(context, attrs, defStyleAttr) {

    fun clearImage() {
        // Only drops the drawable; the visibility of both areas is left unchanged.
        findViewById<ImageView>(ViewIds.iv_hint_image).setImageDrawable(null)
    }

    fun setButton(text: CharSequence, onClick: () -> Unit) {
        findViewById<Button>(ViewIds.btn).text = text
        findViewById<Button>(ViewIds.btn).setOnClickListener { onClick() }
        findViewById<Button>(ViewIds.btn).visibility = VISIBLE
        findViewById<FrameLayout>(ViewIds.fl_custom_view).visibility = GONE
        findViewById<LinearLayout>(ViewIds.container).visibility = VISIBLE
    }

    fun setCustomView(view: View) {
        // Clears any earlier custom view, so the frame holds at most one.
        findViewById<FrameLayout>(ViewIds.fl_custom_view).removeAllViews()
        findViewById<FrameLayout>(ViewIds.fl_custom_view).addView(view)
        findViewById<FrameLayout>(ViewIds.fl_custom_view).visibility = VISIBLE
        findViewById<LinearLayout>(ViewIds.container).visibility = GONE
    }

    fun setImage(drawable: Int) {
        // If the image view's context fails this check, the call does nothing, and neither the
        // image nor the area visibility changes.
        if (ImageLoader2.isContextValid(findViewById<ImageView>(ViewIds.iv_hint_image).context)) {
            Glide.with(findViewById<ImageView>(ViewIds.iv_hint_image)).load(drawable)
                .into(findViewById<ImageView>(ViewIds.iv_hint_image))
            findViewById<FrameLayout>(ViewIds.fl_custom_view).visibility = GONE
            findViewById<LinearLayout>(ViewIds.container).visibility = VISIBLE
        }
    }

    fun setMessage(message: CharSequence) {
        findViewById<TextView>(ViewIds.tv_hint).text = message
        findViewById<FrameLayout>(ViewIds.fl_custom_view).visibility = GONE
        findViewById<LinearLayout>(ViewIds.container).visibility = VISIBLE
    }

    fun setMinHeightDp(dp: Int) {
        // The minimum height applies to the standard container only, not to the custom-view frame.
        // The dp value is passed to z_2.b as a float along with the context.
        findViewById<LinearLayout>(ViewIds.container).minimumHeight = z_2.b(context, dp.toFloat())
    }
}
