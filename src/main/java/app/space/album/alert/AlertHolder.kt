/*
 * Shows one reminder card at a time from the shared alert state: the smallest pending index is
 * bound to the card view, and clicks and closes are logged and handled. Closing removes that index
 * from the state and emits a dismiss event. The next bind then shows the next pending card, or
 * hides the layout if none remain.
 */
package app.space.album.alert

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.events.Monitor
import app.frequency.CapacityFullAlert
import app.frequency.MobileBindAlert
import app.reminder.bubble.ReminderCardRegistry
import app.space.ui2.SpaceNavigatorProxy
import app.util2.openStorageUpgrade
import butterknife.R

class AlertHolder() {
    val state = AlertState()

    fun bindAlert(alertLayout: FrameLayout, context: Context?, view: View, unit: Unit) {
        // The set is sorted, so the lowest pending index wins.
        val index = state.alertIndices.firstOrNull()

        if (null == index) {
            // gone alert
            alertLayout.visibility = View.GONE
            return
        } else {
            // show alert
            if (null != context && index < ReminderCardRegistry.spaceCards.size) {
                val title = view.findViewById<TextView>(R.id.title)
                val subtitle = view.findViewById<TextView>(tc.lorriren.R.id.subtitle)
                val gotoView = view.findViewById<TextView>(tc.lorriren.R.id.goto_btn)
                val closeView = view.findViewById<TextView>(tc.lorriren.R.id.close_btn)

                title.text = context.getString(ReminderCardRegistry.spaceCards[index].titleRes)
                subtitle.text = context.getString(ReminderCardRegistry.spaceCards[index].subtitleRes)
                gotoView.setText(context.getString(ReminderCardRegistry.spaceCards[index].gotoRes))

                // Show, click and close each log the same title, key and fixed tab label,
                // differing only in the action string.
                Monitor.logGroup42("show",
                        ReminderCardRegistry.spaceCards[index].behavior.title,
                        ReminderCardRegistry.spaceCards[index].behavior.key,
                        "首页tab")

                view.setOnClickListener { this.onAlertClick(context, index, it) }
                closeView.setOnClickListener { this.onAlertClose(index, it) }
            }

            alertLayout.visibility = View.VISIBLE
        }
    }

    fun onAlertClick(context: Context, index: Int, it: View) {
        Monitor.logGroup42("click",
                ReminderCardRegistry.spaceCards[index].behavior.title,
                ReminderCardRegistry.spaceCards[index].behavior.key,
                "首页tab")

        // Only capacity and mobile-bind cards navigate. Bind mobile does nothing when no delegate
        // is set, and other card types are just logged.
        when (ReminderCardRegistry.spaceCards[index].behavior) {
            is CapacityFullAlert -> {
                SpaceNavigatorProxy.openStorageUpgrade(context, "首页tab",
                        source = "强提示",
                        key = ReminderCardRegistry.spaceCards[index].behavior.key,
                        title = ReminderCardRegistry.spaceCards[index].behavior.title)
            }

            is MobileBindAlert -> {
                SpaceNavigatorProxy.delegate?.openBindMobile(context)
            }

            else -> {}
        }
    }

    fun onAlertClose(index: Int, it: View) {
        Monitor.logGroup42("close",
                ReminderCardRegistry.spaceCards[index].behavior.title,
                ReminderCardRegistry.spaceCards[index].behavior.key,
                "首页tab")

        // Both steps are needed: the event prompts observers to rebind, which then picks the next
        // index.
        state.alertIndices.remove(index)
        state.dismissEvents.onNext(Unit)
    }
}
