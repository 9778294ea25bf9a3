/*
 * When invoked, updates the presenter's arrange counts with false and refreshes its progress.
 */
package app.dorneren


class ResetSelectionCallback(
    private val presenter: DorneRenFragment
) : () -> Unit {

    override fun invoke() {
        presenter.arrangeState.updateCounts(false)
        presenter.refreshProgress()
    }
}
