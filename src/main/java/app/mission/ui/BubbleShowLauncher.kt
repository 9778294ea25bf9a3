/*
 * Shows a bubble popup above the check-in image that tells the user tomorrow's reward, and runs
 * inside the fragment's showCheckInPopup callback. The fragment's isCheckInPopupShowing flag stops
 * popups from stacking. It is set when a popup is built and cleared by the dismiss listener.
 */
package app.mission.ui

import android.view.Gravity
import cn.lorriren.standard.ui.widget.BubblePopupWindow

class BubbleShowLauncher(  private val f: MissionCenterFragment, private val checkInResult: CoinBackResult) : Function0<Unit> {

    override fun invoke() {

        f.showCheckInPopup(f) {
            var image = checkInResult.image
            var tomorrowGainCoins = checkInResult.tomorrowReward
            if (!f.isCheckInPopupShowing) {
                val context = f.context
                // When the fragment has no context, no popup is built and the flag stays false, so
                // a later call can try again.
                f.isCheckInPopupShowing = context != null
                val bubblePopupWindow =
                    if (context == null) null else BubblePopupWindow(context)
                bubblePopupWindow?.setBubbleText(
                    f.getString(
                        StringIds.mission_center_bubble,
                        tomorrowGainCoins
                    )
                )
                bubblePopupWindow?.show(image, Gravity.TOP)
                bubblePopupWindow?.setOnDismissListener {
                    f.isCheckInPopupShowing = false
                }
            }
        }
    }
}
