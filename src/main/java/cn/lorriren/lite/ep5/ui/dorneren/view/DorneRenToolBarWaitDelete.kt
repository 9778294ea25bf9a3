/*
 * Toolbar entry showing how many items wait for deletion. It starts disabled. setData switches
 * between an empty state, with the icon, a gray label and the view disabled, and a counted state,
 * with a numeric badge, a dark label and the view enabled. normalView and animaView are public so
 * callers can swap or animate the two layouts.
 */
package cn.lorriren.lite.ep5.ui.dorneren.view

import android.content.Context
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import tc.lorriren.R

class DorneRenToolBarWaitDelete : LinearLayout {
    private val waitDeleteIcon: ImageView
    private val waitDeleteText: TextView
    private val dataSizeText: TextView
    private val animIcon: ImageView
    val normalView: View
    val animaView: View

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val view =
            LayoutInflater.from(context).inflate(R.layout.view_fast_arrange_toolbar_wait_delete, this)
        waitDeleteIcon = view.findViewById(R.id.ig_wait_delete)
        waitDeleteText = view.findViewById(R.id.tv_wait_delete)
        dataSizeText = view.findViewById(R.id.tv_data_size)

        animIcon = view.findViewById(R.id.ig_wait_delete_anim)
        // Multiplying by black zeroes every RGB channel and then adds colorPrimary, so each pixel
        // of the icon becomes the primary colour while its alpha is kept.
        animIcon.colorFilter = LightingColorFilter(Color.BLACK, resources.getColor(R.color.colorPrimary))
        normalView = findViewById(R.id.ll_normal)
        animaView = findViewById(R.id.ll_anima)

        // setEnabled applies to this view only; the children keep their own enabled state.
        setEnabled(false)
    }

    fun setData(size: Int) {
        // Zero and negative sizes both count as empty.
        if (size <= 0) {
            waitDeleteIcon.visibility = VISIBLE
            dataSizeText.visibility = GONE
            waitDeleteText.setTextColor(Color.parseColor("#999999"))

            setEnabled(false)
        } else {
            waitDeleteIcon.visibility = GONE
            dataSizeText.visibility = VISIBLE
            // 100 shows "99+" and 99 shows "99", which caps the badge at three characters.
            if (size > 99) {
                dataSizeText.text = "99+"
            } else {
                dataSizeText.text = size.toString()
            }
            waitDeleteText.setTextColor(Color.parseColor("#222222"))

            setEnabled(true)
        }
    }
}
