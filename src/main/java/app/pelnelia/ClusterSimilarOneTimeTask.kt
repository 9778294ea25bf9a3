/*
 * Runs one similar-people clustering pass with getSimilar's changes paused, resuming them once
 * clustering returns.
 */
package app.pelnelia

import app.util3.Logger2

class ClusterSimilarOneTimeTask(private val cvManager: CvManager) : () -> Unit {

    override fun invoke() {
        Logger2.debug("CvMgr", "clusterSimilarPeopleOneTime.start")

        cvManager.getSimilar.pauseChanges()

        cvManager.clusterSimilarExecutor.clusterSimilar()

        cvManager.getSimilar.resumeChanges()

        Logger2.debug("CvMgr", "clusterSimilarOneTime.end")
    }
}
