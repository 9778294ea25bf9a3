/*
 * Handles the outcome of choosing a share target on the invite-to-space screen. Result code 0 logs
 * a "clickWX" space event, code 2 logs "clickQQ", and any other code only logs a warning. On
 * success, the target's intent is turned into a plain-text ACTION_SEND that carries the activity's
 * invite message, and that intent is started.
 */
package app.share.space

import android.content.Intent
import android.util.Log
import app.events.Monitor
import app.result3.IntentResult
import cn.lorriren.lite.ui.share.InviteToShareSpaceActivity
import cn.lorriren.presentation.ui.widgets.bottom.OnShareTargetCallback

class InviteShareTargetCallback(
    private val activity: InviteToShareSpaceActivity
) : OnShareTargetCallback {

    /**
     * Read once at construction, so the activity's spaceContext must already be set up when this
     * callback is created.
     */
    private val spaceId: Long = activity.spaceContext.spaceId

    override fun onShareSuccess(shareTarget: IntentResult) {
        when (shareTarget.resultCode) {
            0 -> Monitor.logSpaceEvent("clickWX", spaceId)
            2 -> Monitor.logSpaceEvent("clickQQ", spaceId)
            else -> Log.w("InviteToSpace", "unknown share target " + shareTarget.resultCode)
        }

        with(activity) {
            val data = shareTarget.data
            val message = inviteMessage
            // Modifies the intent supplied by the share target in place instead of creating a new
            // one.
            data.action = Intent.ACTION_SEND
            data.type = "text/plain"
            data.putExtra(Intent.EXTRA_TEXT, message)
            // If starting the activity fails, for example because no app handles the intent, the
            // stack trace is printed and the share ends without further action.
            try {
                this.startActivity(data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * A failed share logs the same click event as a successful one but does not launch anything.
     */
    override fun onShareFail(shareTarget: IntentResult) {
        when (shareTarget.resultCode) {
            0 -> Monitor.logSpaceEvent("clickWX", spaceId)
            2 -> Monitor.logSpaceEvent("clickQQ", spaceId)
            else -> Log.w("InviteToSpace", "unknown share target " + shareTarget.resultCode)
        }
    }
}
