package app.dorneren

import kotlin.jvm.functions.Function0

class ResetSelectionCallback(
    private val presenter: DorneRenFragment
) : Function0<Unit> {

    /**
     * Same reset as the delete callback, but no entry is handed back to addEntry.
     */
    override fun invoke() {
        presenter.arrangeState.acceptFlag(false)
        presenter.refreshProgress()
    }
}
