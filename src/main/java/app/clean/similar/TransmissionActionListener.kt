/*
 * Handles the transmission bottom view: a checked change is ignored, while cancel reserves and
 * deletes across all groups at once.
 */
package app.clean.similar

import cn.lorriren.lite.ui.transmission.TransmissionBottomView

class TransmissionActionListener(private val host: SimilarCleanFragment) : TransmissionBottomView.DialogItemClickListener {
    override fun onCheckedChanged(isSelected: Boolean) {
    }

    override fun onCancel() {
        // The filter keeps only groups with at least one checked entry, so a group with nothing
        // checked adds no reserved entries; toSet drops entries repeated across groups.
        val viewModel = host.viewModel
        // Groups that are not fully selected keep their unselected entries.
        val reservedEntries = host.cardDelegate.coverDelegates
            .filter { delegate ->
                delegate.getUnselectedEntries().size < delegate.size()
            }
            .map { delegate ->
                delegate.getUnselectedEntries()
            }.flatten().toSet().toList()
        viewModel.reserveAll(reservedEntries)
        // After reserving, every checked entry from all groups is passed for deletion, with
        // duplicates removed by toSet.
        host.checkAuthorityAndDelete(host.cardDelegate.coverDelegates
            .map { delegate ->
                delegate.getSelectedEntries()
            }.flatten().toSet().toList())

    }
}
