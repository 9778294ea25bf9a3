/*
 * Bottom bar of the delete-confirm screen with a recover button and a delete button. Each click
 * logs a Monitor event with an empty JSON payload, then forwards to the listener given through
 * setOnButtonClick. Clicks made before a listener is set are only logged. The caller pushes the
 * selection count and the select-all flag into updateState, which sets both labels, the recover
 * text colour and whether the two buttons are enabled.
 */
package cn.lorriren.lite.ep5.ui.dorneren.deleteconfirm

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.events.Monitor
import org.json.JSONObject
import tc.lorriren.R

class DorneRenDeleteConfirmBottomView : LinearLayout {

    private val root: LinearLayout
    private val recoverBtn: TextView
    private val deleteBtn: TextView

    /**
     * Nullable until setOnButtonClick is called; the click handlers use a safe call, so a missing
     * listener is skipped.
     */
    private var onButtonClickListener: OnButtonClickListener? = null

    /**
     * The shorter constructors chain down to the three-argument one with a null AttributeSet and a
     * defStyleAttr of 0, so all setup lives in one place.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Inflating with this as parent attaches the layout's children to this view, which is why
        // findViewById below can find the buttons.
        LayoutInflater.from(context)
            .inflate(R.layout.fast_arrange_delete_confirm_bottom_view, this)

        root = findViewById(R.id.root)
        recoverBtn = findViewById(R.id.recover_btn)
        deleteBtn = findViewById(R.id.delete_btn)

        recoverBtn.setOnClickListener {
            val eventParams = JSONObject()
            Monitor.logEvent("photoSort_toDelete_recover", eventParams)
            onButtonClickListener?.onRecover()
        }

        deleteBtn.setOnClickListener {
            val eventParams = JSONObject()
            Monitor.logEvent("photoSort_toDelete_delete", eventParams)
            onButtonClickListener?.onDelete()
        }

    }

    /**
     * Locks on this view instance, so concurrent calls apply their label, colour and enabled
     * changes one after another.
     */
    @Synchronized
    fun updateState(seletedCount: Int, isSelectAll: Boolean) {
        // Select-all wins over the count: with isSelectAll true and seletedCount 0, both buttons
        // are still enabled and show the "all" labels.
        if (isSelectAll) {
            recoverBtn.text = context.getString(R.string.fast_arrange_delete_confirm_recover_all)
            deleteBtn.text = context.getString(R.string.fast_arrange_delete_confirm_delete_all)

            recoverBtn.setTextColor(resources.getColor(R.color.black))
            recoverBtn.isEnabled = true
            deleteBtn.isEnabled = true
        } else {
            // With 3 selected, both labels are formatted with 3 and enabled. With 0 selected, the
            // same strings are formatted with 0, the recover text turns gray and both buttons are
            // disabled.
            if (seletedCount > 0) {
                recoverBtn.text =
                    context.getString(R.string.fast_arrange_delete_confirm_recover_checked, seletedCount)
                deleteBtn.text =
                    context.getString(R.string.fast_arrange_delete_confirm_delete_checked, seletedCount)
                recoverBtn.setTextColor(resources.getColor(R.color.black))
                recoverBtn.isEnabled = true
                deleteBtn.isEnabled = true
            } else {
                recoverBtn.text =
                    context.getString(R.string.fast_arrange_delete_confirm_recover_checked, seletedCount)
                deleteBtn.text =
                    context.getString(R.string.fast_arrange_delete_confirm_delete_checked, seletedCount)
                recoverBtn.setTextColor(resources.getColor(R.color.textColorGray))
                recoverBtn.isEnabled = false
                deleteBtn.isEnabled = false
            }
        }
    }

    /**
     * Replaces any earlier listener; only one is held at a time.
     */
    fun setOnButtonClick(onButtonClick: OnButtonClickListener) {
        onButtonClickListener = onButtonClick
    }

    interface OnButtonClickListener {
        fun onRecover()
        fun onDelete()
    }
}
