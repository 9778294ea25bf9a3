package app.dorneren.delete

import app.activity.FragmentTracker
import app.events.Monitor
import cn.lorriren.lite.ep5.ui.dorneren.deleteconfirm.DorneRenDeleteConfirmBottomView
import g.x.b.g.a
import org.json.JSONException
import org.json.JSONObject

class DeleteConfirmClickListener(
    private val fragment: DorneRenDeleteConfirmFragment
) : DorneRenDeleteConfirmBottomView.OnButtonClickListener {

    override fun onDelete() {
        DorneRenDeleteConfirmFragment.onConfirmDelete(fragment)
    }

    /**
     * Logs delete_click with the adapter's asset count and the previous and current page names,
     * then calls deleteCheckedAssets.
     */
    override fun onRecover() {
        val amount = DorneRenDeleteConfirmFragment.viewModelOf(fragment).assets.size.toLong()
        val pageFrom = FragmentTracker.getInstance().previousName()
        val pageName = FragmentTracker.getInstance().currentName()
        val properties = JSONObject()
        // put can throw JSONException; it is logged, and the event is still sent with whatever
        // properties were added.
        try {
            if (null != amount) {
                properties.put("amount", amount)
            }
            // Page names may be null and are then left out of the event.
            if (null != pageFrom) {
                properties.put("page_from", pageFrom)
            }
            if (null != pageName) {
                properties.put("page_name", pageName)
            }
        } catch (jsonException: JSONException) {
            a.b(
                "DeleteEventHelper",
                "error in DeleteEventHelper logDeleteClick " + jsonException.localizedMessage
            )
        }

        Monitor.getImpl().logGroup44("delete_click", properties)

        fragment.deleteCheckedAssets()
    }
}
