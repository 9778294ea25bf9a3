/*
 * A bottom bar with a select-all checkbox and a cancel button, inflated from
 * transmission_bottom_cancel into this LinearLayout. Taps on the checkbox container and the cancel
 * button go to one DialogItemClickListener, set either through listener or through
 * setOnDialogItemClick. The setters for visibility, check state and button text are @Synchronized
 * on this view. setVisible(false) also clears the check and resets the cancel text, so the bar
 * reappears in its initial state.
 */
package cn.lorriren.lite.ui.transmission

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.lorriren.standard.ui.widget.CheckableImageView
import tc.lorriren.R

class TransmissionBottomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? =
    null, defStyleAttr: Int =
    0) : LinearLayout(context, attrs, defStyleAttr) {

    lateinit var cancelButton: TextView
    lateinit var checkBox: CheckableImageView
    lateinit var checkBoxContainer: LinearLayout

    lateinit var rootLayout: LinearLayout

    var listener: DialogItemClickListener? = null

    init {
        // Passing this as the root attaches the inflated views to this view, so the findViewById
        // calls below can find them; they must come after the inflate.
        LayoutInflater.from(context).inflate(R.layout.transmission_bottom_cancel, this)
        rootLayout = findViewById(R.id.root)
        checkBox = findViewById(R.id.checkbox)
        cancelButton = findViewById(R.id.cancel_btn)
        checkBoxContainer = findViewById(R.id.checkbox_container)
        checkBoxContainer.setOnClickListener(this::onCheckBoxClicked)
        cancelButton.setOnClickListener(this::onCancelClicked)
    }

    /**
     * The whole container is clickable, not just the checkbox. The new state is the opposite of
     * the current one and is reported to the listener before the checkbox is toggled, so
     * checkBox.isChecked still shows the old value during onCheckedChanged.
     */
    private fun onCheckBoxClicked(v: View) {
        val selected = !checkBox.isChecked
        listener?.onCheckedChanged(selected)
        checkBox.isChecked = selected
    }

    private fun onCancelClicked(v: View) {
        listener?.onCancel()
    }

    @Synchronized
    fun setCheckBoxVisible(visible: Boolean) {
        if (visible) {
            checkBoxContainer.visibility = View.VISIBLE
        } else {
            checkBoxContainer.visibility = View.GONE
        }
    }

    fun setOnDialogItemClick(onDialogItemClick: DialogItemClickListener) {
        listener = onDialogItemClick
    }

    @Synchronized
    fun setTotalCheck(checked: Boolean) {
        checkBox.isChecked = checked
    }

    @Synchronized
    fun setVisible(visible: Boolean) {
        if (visible) {
            rootLayout.visibility = View.VISIBLE
        } else {
            rootLayout.visibility = View.GONE
            setTotalCheck(false)
            updateCancelText(0, R.string.transmission_bottom_view_cancel)
        }
    }

    @Synchronized
    fun updateCancelText(count: Int, resId: Int) {
        // resId is a format string that takes count as its argument. A count of 3 leaves the
        // button enabled, while 0 disables it.
        cancelButton.text = context.getString(resId, count)
        cancelButton.isEnabled = count != 0
    }

    interface DialogItemClickListener {
        fun onCancel()

        fun onCheckedChanged(isChecked: Boolean)
    }
}
