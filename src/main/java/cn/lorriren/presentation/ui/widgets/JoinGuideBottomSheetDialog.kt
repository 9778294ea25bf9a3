/*
 * Shows a bottom sheet offering to join by scanning a QR code or entering a code, and reports the
 * choice through a LiveData2 returned by getSelect. onCreateDialog inflates the layout and wires
 * the three buttons. It also clears the sheet background and sets the peek height. Each option
 * stores QRCODE or INVITECODE and cancels the dialog, while the cancel button only closes it.
 */
package cn.lorriren.presentation.ui.widgets

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import app.lifecycle.LiveData2
import app.util2.CommonUtils

import app.core.ui.R
import app.space.ui2.SpaceBottomSheetDialog

class JoinGuideBottomSheetDialog : SpaceBottomSheetDialog() {

  /**
   * Values written to selectLiveData; QRCODE is posted by the scan button and INVITECODE by the
   * enter-code button.
   */
  companion object {
    const val QRCODE = 1
    const val INVITECODE = 2

  }

  /**
   * Gets no value when the sheet is dismissed by the cancel button or a touch outside.
   */
  private val selectLiveData: LiveData2<Int> = LiveData2()

  fun getSelect(): LiveData2<Int> {
    return selectLiveData
  }

  private lateinit var scanQR: TextView
  private lateinit var enterCode: TextView
  private lateinit var joinCancel: TextView
  private lateinit var behavior: BottomSheetBehavior<View>
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
    val view = View.inflate(context, R.layout.share_guide_join, null)
    dialog.setContentView(view)
    dialog.setCanceledOnTouchOutside(true)
    // Looks up the Material sheet container by its library id; if it is missing, the default
    // background stays.
    val bottomSheet =
      dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
    if (bottomSheet != null) {
      bottomSheet.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
    scanQR = view.findViewById(R.id.scan_qr)
    enterCode = view.findViewById(R.id.enter_code)
    joinCancel = view.findViewById(R.id.join_cancel)

    // Storing the choice before cancel means observers get it even as the dialog goes away.
    scanQR.setOnClickListener {
      selectLiveData.setValue(QRCODE)
      dialog.cancel()
    }

    enterCode.setOnClickListener {
      selectLiveData.setValue(INVITECODE)
      dialog.cancel()
    }

    joinCancel.setOnClickListener {
      dialog.cancel()
    }

    // Uses the container that setContentView created around the layout, so the order of these
    // calls matters.
    behavior = BottomSheetBehavior.from(view.parent as View)
    // Integer math, multiply first: a 2400 px screen gives 4800 / 3 = 1600 px of peek height.
    behavior.setPeekHeight(CommonUtils.getScreenHeight() * 2 / 3);
    (view.parent as View).setOnTouchListener(null);
    return dialog
  }


}
