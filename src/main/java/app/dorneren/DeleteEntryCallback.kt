package app.dorneren

import cn.lorriren.domain.core.entity.AssetEntry
import kotlin.jvm.functions.Function0

class DeleteEntryCallback(
    private val presenter: DorneRenFragment,
    private val entry: AssetEntry
) : Function0<Unit> {

    /**
     * Clears the accept flag and refreshes progress before handing the entry to addEntry.
     */
    override fun invoke() {
        presenter.arrangeState.acceptFlag(false)
        presenter.refreshProgress()
        presenter.addEntry(entry)
    }
}
