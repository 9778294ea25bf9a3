/*
 * Shows a bottom sheet with two invite options and reports the tapped one through a LiveData2 that
 * callers reach via getSelect. onCreateDialog inflates the layout and wires the three buttons. It
 * also clears the sheet background and sets the peek height. Either option stores QRCODE or
 * INVITECODE and then cancels the dialog, while the cancel button closes it without storing
 * anything.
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

class InviteMemberBottomSheetDialog : SpaceBottomSheetDialog() {

  /**
   * Values written to selectLiveData; an observer compares against these to tell which option was
   * tapped.
   */
  companion object {
    const val QRCODE = 1
    const val INVITECODE = 2

  }

  /**
   * Written only by the two option buttons, so nothing is posted when the sheet closes through the
   * cancel button or an outside touch.
   */
  private val selectLiveData: LiveData2<Int> = LiveData2()

  fun getSelect(): LiveData2<Int> {
    return selectLiveData
  }

  private lateinit var inviteByQRCode: TextView
  private lateinit var inviteByCode: TextView
  private lateinit var joinCancel: TextView
  private lateinit var behavior: BottomSheetBehavior<View>
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
    val view = View.inflate(context, R.layout.invite_member, null)
    dialog.setContentView(view)
    dialog.setCanceledOnTouchOutside(true)
    // Looks up the Material sheet container by its library id; the null check skips the background
    // change if it is not found.
    val bottomSheet =
      dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
    if (bottomSheet != null) {
      bottomSheet.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
    inviteByQRCode = view.findViewById(R.id.invite_by_qrcode)
    inviteByCode = view.findViewById(R.id.invite_by_code)
    joinCancel = view.findViewById(R.id.join_cancel)

    // The choice is set before cancel, so it is stored even though the dialog is closing.
    inviteByQRCode.setOnClickListener {
      selectLiveData.setValue(QRCODE)
      dialog.cancel()
    }

    inviteByCode.setOnClickListener {
      selectLiveData.setValue(INVITECODE)
      dialog.cancel()
    }

    joinCancel.setOnClickListener {
      dialog.cancel()
    }

    // view.parent is the container that setContentView put the layout into, so this must run after
    // setContentView.
    behavior = BottomSheetBehavior.from(view.parent as View)
    // Multiplies before dividing in integer math, e.g. a 1920 px screen gives 3840 / 3 = 1280 px.
    behavior.peekHeight = CommonUtils.getScreenHeight() * 2 / 3
    (view.parent as View).setOnTouchListener(null);
    return dialog
  }


}
