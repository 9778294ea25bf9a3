/*
 * Turns a row click into adapter.listener.onItemSelected with that position and its item, and does
 * nothing when the listener is null.
 */
package app.settings

import android.view.View

class AdapterClickListener(val adapter: ItemAdapter.Adapter) : ItemAdapter.ClickListener {

    override fun onItemClick(view: View, position: Int) {
        adapter.listener?.onItemSelected(position, adapter.items[position])
    }
}
