/*
 * Builds a bottom sheet with a close icon and two equally sized buttons. One button logs a click,
 * opens the feedback poster screen and dismisses the sheet. The other logs events, shows a
 * RatingSheetDialog and then dismisses this sheet. Everything is wired in onCreateDialog, and
 * behavior is only assigned at its end, so reading it earlier throws.
 */
package app.rating

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.events.Monitor
import app.home.ResourceIds
import app.space.ui2.SpaceBottomSheetDialog
import cn.lorriren.lite.feedback.FeedbackPosterActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.util2.z_2
import tc.lorriren.R

class CommunicateSheetDialog(private val activity: FragmentActivity? = null) : SpaceBottomSheetDialog() {
    lateinit var behavior: BottomSheetBehavior<*>

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val contentView = View.inflate(context, R.layout.rating_sheet_dialog_communicate, null)
        // Each button gets half of z_2.c(context) minus z_2.b(context, 40f), and its height keeps
        // a 168:44 proportion; for example, width 336 gives 336 * 44 / 168 = 88, with integer
        // division truncating.
        val width = (z_2.c(context) - z_2.b(context, 40f)) / 2
        val height = width * 44 / 168
        contentView.findViewById<Button>(ResourceIds.btn_roast).layoutParams.run {
            this.width = width
            this.height = height
        }
        contentView.findViewById<Button>(ResourceIds.btn_encourage).layoutParams.run {
            this.width = width
            this.height = height
        }
        dialog.setContentView(contentView)
        // Tapping outside does not close the sheet; the close icon and the two buttons close it,
        // and a back press is left untouched here.
        dialog.setCanceledOnTouchOutside(false)

        val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        // ColorDrawable(0) is fully transparent and clears the container's default background; the
        // safe call skips this when the container is not found.
        bottomSheet?.setBackgroundDrawable(ColorDrawable(0))

        contentView.findViewById<ImageView>(R.id.btn_close)
            .setOnClickListener {
                Monitor.logClick("showPopup", "cancel")
                dialog.cancel()
            }
        contentView.findViewById<Button>(ResourceIds.btn_roast)
            .setOnClickListener {
                Monitor.logClick("showPopup", "feedback")
                FeedbackPosterActivity.start(context, "fiveStar")
                dialog.dismiss()
            }
        contentView.findViewById<Button>(ResourceIds.btn_encourage)
            .setOnClickListener {
                Monitor.logClick("showPopup", "marking")
                // "-1" matches what RatingSheetDialog logs when no rating applies, while its
                // confirm event logs the chosen star count instead.
                Monitor.logAction("showPopup", "show", "-1")
                // Shown through the fragment manager of the activity passed into the constructor, or
                // of the one the sheet was restored into, just before this sheet is dismissed.
                RatingSheetDialog().show((activity ?: requireActivity()).supportFragmentManager, "bottom_sheet_dialog")
                dialog.dismiss()
            }
        // contentView only has a parent after setContentView, so this lookup must stay below that
        // call.
        behavior = BottomSheetBehavior.from(contentView.parent as View)
        behavior.setPeekHeight(z_2.b())
        (contentView.parent as View).setOnTouchListener(null)
        return dialog
    }
}
