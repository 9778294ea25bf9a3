/*
 * When invoked, updates the presenter's arrange counts with false, refreshes its progress, and
 * then passes the held entry to the presenter's addEntry.
 */
package app.dorneren

import cn.lorriren.domain.core.entity.AssetEntry

class DeleteEntryCallback(
    private val presenter: DorneRenFragment,
    private val entry: AssetEntry
) : () -> Unit {

    override fun invoke() {
        presenter.arrangeState.updateCounts(false)
        presenter.refreshProgress()
        presenter.addEntry(entry)
    }
}
