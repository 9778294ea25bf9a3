package base.ui

import android.content.Context
import android.widget.Toast

/**
 * Toasts and dp sizes for the mission lists.
 */
object ToastUtils {
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    fun showToast(context: Context, text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
