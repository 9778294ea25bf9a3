package app.main.presentation.ui.page

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The photo list's backup entry header (its icon is R.id.img_backup). [entryState] is shared by
 * every such header: [EntryState.onReset] puts the entry back when the list is reset.
 */
class BackupEntryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    class EntryState {
        var onReset: () -> Unit = {}
    }

    companion object {
        @JvmField
        val entryState = EntryState()
    }
}
