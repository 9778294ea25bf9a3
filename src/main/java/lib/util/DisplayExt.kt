package lib.util

import android.content.Context
import app.util2.CommonUtils

/** The given dp in whole pixels. */
fun dpToPxFloat(context: Context, dp: Float): Int = CommonUtils.dpToPx(context, dp)

/** The display's height in pixels. */
fun getDisplayHeight(context: Context): Int = CommonUtils.getDisplayHeight(context)
