/*
 * Shows the invite bottom sheet for a named space. Its two action buttons are sized side by side
 * to half of the display width minus 40dp, with a 168:44 aspect ratio. Pressing "invite now" logs
 * an event, sets clickResult to RESULT_OK and closes the sheet. Cancel, close and touches outside
 * only close it, leaving clickResult unset, so observers can treat any value as a confirmation.
 * The peek height is set to the full screen height so the sheet opens fully.
 */
package app.share.space

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import app.events.Monitor
import app.home.ResourceIds
import app.space.ui2.SpaceBottomSheetDialog
import app.util2.CommonUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import androidx.lifecycle.MutableLiveData
import tc.lorriren.R

class InviteSheetDialog(val spaceName: String) : SpaceBottomSheetDialog() {
    lateinit var behavior: BottomSheetBehavior<*>
    /**
     * Only ever set to Activity.RESULT_OK, and only by the invite-now button.
     */
    val clickResult: MutableLiveData<Int> = MutableLiveData()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val contentView = View.inflate(context, R.layout.share_sheet_dialog_invite, null)
        // Example: a 1080px display with 40dp = 120px gives (1080 - 120) / 2 = 480px per button.
        // The height is then 480 * 44 / 168 = 125px after integer division.
        val displayWidthWithMargin =
            (CommonUtils.getDisplayWidth(context) - CommonUtils.dpToPx(context, 40.0f)) / 2
        val displayHeightWithMargin = displayWidthWithMargin * 44 / 168
        var layoutParams: ViewGroup.LayoutParams =
            contentView.findViewById<Button>(ResourceIds.btn_cancel_invite).layoutParams
        layoutParams.width = displayWidthWithMargin
        layoutParams.height = displayHeightWithMargin
        layoutParams =
            contentView.findViewById<Button>(ResourceIds.btn_immediate_invite).layoutParams
        layoutParams.width = displayWidthWithMargin
        layoutParams.height = displayHeightWithMargin
        // Must run before BottomSheetBehavior.from below, because the content view gets its
        // bottom-sheet parent only once it is set as the dialog content.
        dialog.setContentView(contentView)
        dialog.setCanceledOnTouchOutside(true)
        val frameLayout = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        // ColorDrawable(0) is fully transparent, so the content layout's own background and shape
        // show through.
        frameLayout?.setBackgroundDrawable(ColorDrawable(0))
        contentView.findViewById<View>(R.id.btn_immediate_invite).setOnClickListener { view: View ->
            Monitor.logEvent(
                "clickInviteNow"
            )
            // setValue is used instead of postValue because click listeners run on the main
            // thread.
            clickResult.setValue(Activity.RESULT_OK)
            dialog.cancel()
        }
        contentView.findViewById<View>(R.id.btn_cancel_invite).setOnClickListener { view: View? -> dialog.cancel() }
        contentView.findViewById<View>(R.id.btn_close).setOnClickListener { view: View? -> dialog.cancel() }
        val textView = contentView.findViewById<TextView>(R.id.tv_invite_words)
        textView.text = context?.getString(R.string.immediate_invite_words, spaceName)
        behavior = BottomSheetBehavior.from(contentView.parent as View)
        behavior.setPeekHeight(CommonUtils.getScreenHeight())
        (contentView.parent as View).setOnTouchListener(null as View.OnTouchListener?)
        return dialog
    }
}
