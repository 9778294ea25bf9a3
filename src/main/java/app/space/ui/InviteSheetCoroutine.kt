/*
 * Shows a bottom sheet titled with a space's name and, when its positive button is chosen, logs
 * the choice and opens the invite dialog of the parent ShareSpaceFragment.
 */
package app.space.ui

import android.content.DialogInterface

import app.events.Monitor
import app.share.space.InviteSheetDialog
import app.share.space.ShareSpaceFragment

import module.provider.Space2 as Space

class InviteSheetCoroutine(private val space: Space, private val fragment: ShareFeedsFragment) {

    fun run() {
        val bottomSheetDialog = InviteSheetDialog(space.name)
        // The result is observed with the fragment's view lifecycle; a null result or any other
        // button does nothing.
        bottomSheetDialog.clickResult.observe(fragment.viewLifecycleOwner) {
            it?.let {
                when (it) {
                    DialogInterface.BUTTON_POSITIVE -> {
                        Monitor.logEvent("invitePeoplePopups", 3)
                        (fragment.parentFragment as ShareSpaceFragment).showInviteDialog()
                    }
                    else -> {}
                }
            }
        }
        // When the fragment has no activity, nothing is logged or shown.
        fragment.activity?.supportFragmentManager?.let {
            Monitor.logEvent("inviteNow")
            bottomSheetDialog.show(it, "bottom_sheet_dialog")
        }
    }
}
