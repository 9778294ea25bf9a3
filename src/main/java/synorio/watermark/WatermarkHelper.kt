/*
 * Renders a watermark to a PNG file. The user id is turned into a display id. One of two layouts
 * is chosen by width and filled with the app name and that id. The view is then laid out at the
 * given size and drawn into a bitmap that is saved at path.
 */
package synorio.watermark

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.info.AppInfoHolder
import app.prefs2.SettingsStore
import com.google.common.math.LongMath
import app.util2.CommonUtils
import multidex.appContext
import synorio.R
import java.io.File
import java.math.RoundingMode

object WatermarkHelper {

    @JvmStatic
    fun saveWatermark(
        path: String,
        width: Float,
        height: Float
    ) {
        val uuid = SettingsStore.getInstance().userId.toLong()
        // Mask the bits below the uuid's highest set bit with a fixed pattern
        val masked = (LongMath.pow(2L, LongMath.log2(uuid, RoundingMode.FLOOR) + 1 - 1) - 1L) and 0x10fefa777f19a94L
        val id = uuid xor masked
        val eid: String = "时光id:$id"
        // The 2x layout is used when width exceeds twice 180dp. At density 3, 180dp is 540px, so a
        // width of 1200 gives 2.22 and takes the 2x layout.
        val watermarkView = if (width / CommonUtils.dpToPxFloat(
                appContext,
                180f
            ) > 2
        ) {
            View.inflate(appContext, R.layout.effect_water_mark_2x, null)
        } else {
            View.inflate(appContext, R.layout.effect_water_mark, null)
        }
        // The float sizes are truncated, so 0.9 becomes 0.
        val watermarkWidth = width.toInt()
        val watermarkHeight = height.toInt()
        watermarkView.layoutParams = LinearLayout.LayoutParams(watermarkWidth, watermarkHeight)
        val textView = watermarkView.findViewById<TextView>(R.id.logo_text)
        val eidView = watermarkView.findViewById<TextView>(R.id.eid)
        textView.text = AppInfoHolder.appInfo.appName
        eidView.text = eid
        // Measuring with EXACTLY forces the view to the truncated size, so the layout and the
        // bitmap match.
        watermarkView.measure(
            View.MeasureSpec.makeMeasureSpec(watermarkWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(watermarkHeight, View.MeasureSpec.EXACTLY)
        )
        watermarkView.layout(0, 0, watermarkView.measuredWidth, watermarkView.measuredHeight)
        val bitmap = Bitmap.createBitmap(
            watermarkView.layoutParams.width,
            watermarkView.layoutParams.height,
            Bitmap.Config.ARGB_8888
        )
        watermarkView.draw(Canvas(bitmap))
        CommonUtils.saveBitmap(bitmap, File(path), 100, Bitmap.CompressFormat.PNG)
    }
}
