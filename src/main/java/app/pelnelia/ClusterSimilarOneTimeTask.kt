package app.pelnelia

import app.util3.Logger2

class ClusterSimilarOneTimeTask(private val cvManager: CvManager) : () -> Unit {

    override fun invoke() {
        Logger2.debug("CvMgr", "clusterSimilarPeopleOneTime.start")

        // beforeCluster and afterCluster bracket execute. If execute throws, afterCluster is not
        // reached.
        cvManager.getSimilar.beforeCluster()

        cvManager.clusterSimilarExecutor.execute()

        cvManager.getSimilar.afterCluster()

        Logger2.debug("CvMgr", "clusterSimilarOneTime.end")
    }
}
