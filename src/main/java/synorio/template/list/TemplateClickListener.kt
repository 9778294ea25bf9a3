/*
 * Moves the adapter's selection to the clicked position and rebinds the old and new rows so their
 * covers update, then passes the click on to the adapter's clickListener.
 */
package synorio.template.list

import android.view.View

class TemplateClickListener(private val adapter: TemplateAdapter) : TemplateAdapter.OnItemClickListener {
    override fun onItemClick(v: View, position: Int) {
        // Refreshes the previously selected item before moving the selection
        if (adapter.selectedPosition != null) {
            adapter.notifyItemChanged(adapter.selectedPosition!!)
        }
        if (position != null) {
            adapter.notifyItemChanged(position)
        }
        adapter.selectedPosition = position
        adapter.notifyItemChanged(adapter.selectedPosition!!)
        adapter.clickListener.onItemClick(v, position)
    }
}
