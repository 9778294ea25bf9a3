/*
 * Shows a star-rating sheet whose submit button stays disabled until the star bar reports a
 * rating. On submit, a rating of exactly 5 opens the market through SpaceNavigatorProxy.delegate,
 * and anything lower opens the feedback poster screen. The truncated rating is then logged and the
 * sheet dismissed. Tapping outside or the close icon cancels the sheet.
 */
package app.rating

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import app.events.Monitor
import app.space.ui2.SpaceBottomSheetDialog
import app.space.ui2.SpaceNavigatorProxy
import cn.lorriren.lite.feedback.FeedbackPosterActivity
import cn.lorriren.standard.ui.widget.StarRatingBar
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.util2.z_2
import tc.lorriren.R

class RatingSheetDialog : SpaceBottomSheetDialog() {
    lateinit var behavior: BottomSheetBehavior<*>

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val contentView = View.inflate(context, R.layout.rating_sheet_dialog_rating, null)

        dialog.setContentView(contentView)
        dialog.setCanceledOnTouchOutside(true)

        val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        bottomSheet?.setBackgroundDrawable(ColorDrawable(0))

        val btnSubmit = contentView.findViewById<AppCompatButton>(R.id.rating_btn)
        // Only updateStatus, driven by the rating listener, enables the button, so a submit cannot
        // happen before the stars are touched.
        btnSubmit.isEnabled = false
        btnSubmit.setOnClickListener {
            val rating = contentView.findViewById<StarRatingBar>(R.id.rating_bar).rating
            // Only a full 5 counts; 4.5 goes to feedback.
            if (rating >= 5f) {
                context?.let {
                    // If context or the delegate is null, nothing opens, yet the action is still
                    // logged and the sheet dismissed.
                    SpaceNavigatorProxy.delegate?.openMarket(it)
                }
            } else {
                FeedbackPosterActivity.start(context, "fiveStar")
            }
            // toInt truncates, so 4.5 is logged as "4".
            Monitor.logAction("showPopup", "confirm", rating.toInt().toString())
            dialog.dismiss()
        }
        contentView.findViewById<ImageView>(R.id.btn_close)
            .setOnClickListener {
                Monitor.logAction("showPopup", "cancel", "-1")
                dialog.cancel()
            }
        contentView.findViewById<StarRatingBar>(R.id.rating_bar)
            .setRatingListener { updateStatus(contentView) }

        behavior = BottomSheetBehavior.from(contentView.parent as View)
        behavior.setPeekHeight(z_2.b())
        return dialog
    }

    /**
     * Enabling is one-way; nothing in this class disables the button again.
     */
    private fun updateStatus(contentView: View) {
        val button = contentView.findViewById<AppCompatButton>(R.id.rating_btn)
        button.isEnabled = true
        // -0x1 is 0xFFFFFFFF as an ARGB int, which is opaque white.
        val white = -0x1
        button.setTextColor(white)
    }
}
