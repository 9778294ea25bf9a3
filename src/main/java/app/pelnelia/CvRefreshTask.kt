package app.pelnelia

/**
 * Runs one people clustering pass through the manager when invoked.
 */
class CvRefreshTask(private val cvManager: CvManager) : () -> Unit {

    override fun invoke() {
        cvManager.clusterPeopleOneTime()
    }
}
