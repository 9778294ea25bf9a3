/*
 * Routes the delete-confirm bottom bar buttons: recover goes through the fragment's confirm path,
 * while delete logs a click event and then deletes the checked assets.
 */
package app.dorneren.delete

import app.activity.FragmentTracker
import app.events.Monitor
import cn.lorriren.lite.ep5.ui.dorneren.deleteconfirm.DorneRenDeleteConfirmBottomView
import app.util3.Logger2
import org.json.JSONException
import org.json.JSONObject

class DeleteConfirmClickListener(
    private val fragment: DorneRenDeleteConfirmFragment
) : DorneRenDeleteConfirmBottomView.OnButtonClickListener {

    // Recover takes the photos back out of the pending-delete tag.
    override fun onRecover() {
        DorneRenDeleteConfirmFragment.onConfirmDelete(fragment)
    }

    override fun onDelete() {
        // amount is the size of all adapter data, not the checked count.
        val amount = DorneRenDeleteConfirmFragment.viewModelOf(fragment).getData().size.toLong()
        val pageFrom = FragmentTracker.previousName()
        val pageName = FragmentTracker.currentName()
        val properties = JSONObject()
        try {
            if (null != amount) {
                properties.put("amount", amount)
            }
            if (null != pageFrom) {
                properties.put("page_from", pageFrom)
            }
            if (null != pageName) {
                properties.put("page_name", pageName)
            }
        } catch (jsonException: JSONException) {
            // A JSON failure is only logged; the event is still sent with whatever properties were
            // added before it.
            Logger2.errorMsg(
                "DeleteEventHelper",
                "error in DeleteEventHelper logDeleteClick " + jsonException.localizedMessage
            )
        }

        Monitor.logGroup44("delete_click", properties)

        // The click event is sent before deletion starts, whatever the deletion's outcome.
        fragment.deleteCheckedAssets()
    }
}
