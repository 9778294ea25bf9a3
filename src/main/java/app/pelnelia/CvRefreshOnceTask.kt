package app.pelnelia

/**
 * Runs one people clustering pass through the manager when invoked.
 */
class CvRefreshOnceTask(private val cvManager: CvManager) : () -> Unit {

    override fun invoke() {
        cvManager.clusterPeopleOneTime()
    }
}
