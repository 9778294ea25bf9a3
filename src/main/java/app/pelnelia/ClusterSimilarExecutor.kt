/*
 * Groups assets whose image descriptors are similar and gives every member of a group the same
 * random similar id. clusterSimilar runs under the instance lock. It first reads the threshold
 * from settings and checks it with the cv repository, then rebuilds the groups. Any failure is
 * logged and swallowed, and the cv repository is cancelled in every case. updateSimilarClusters
 * force-unwraps similarThreshold, so initSimilarClustering must run before it.
 */
package app.pelnelia

import android.util.SparseArray
import app.asset.entry.AssetEntryManager
import app.asset.extra.AssetExtraRepository
import app.cv.repo.CvDataRepository
import app.cv.repo.SimilarityRepository
import app.prefs2.SettingsStore
import app.util3.Logger2
import java.util.Random

class ClusterSimilarExecutor(
    val cvSdkRepository: CvDataRepository,
    val similarityRepository: SimilarityRepository,
    val assetEntryMgr: AssetEntryManager,
    val assetExtraRepository: AssetExtraRepository,
    val propertyProxy: SettingsStore
) {
    /**
     * Null until initSimilarClustering assigns it from the settings.
     */
    var similarThreshold: Float? = null

    @Synchronized
    fun clusterSimilar() {
        try {
            initSimilarClustering()
            updateSimilarClusters()
            Logger2.debug(TAG, "initSimilarClustering.after:")
        } catch (e: Throwable) {
            Logger2.errorMsg(TAG, "initSimilarClusterOneTime.error:$e")
            e.printStackTrace()
        } finally {
            cvSdkRepository.cancel()
        }
    }

    fun updateSimilarClusters() {
        val entries = assetEntryMgr.firstEntries
        val entryIds = entries.mapNotNull { it?.asset?.localId }.toMutableList()
        Logger2.debug(TAG, "entries:${entryIds.size}")
        // Old similar ids are cleared before the empty and threshold checks, so an empty entry
        // list or a threshold of 1 or more leaves every asset ungrouped.
        assetExtraRepository.resetAllSimilarId()
        if (entryIds.isEmpty()) {
            return
        }
        if (similarThreshold!! >= 1) {
            return
        }

        // Clustering runs on chunks of 1000 ids, so similar assets in different chunks never share
        // a group; clusters with fewer than 2 members are dropped.
        val resultList = entryIds.chunked(1000).map {
            val list = mutableListOf<List<String>>()
            val descriptors = similarityRepository.get(it)
            if (descriptors.size > 0) {
                val size = descriptors.size
                // descs and labels share indices, so index i links a descriptor's feature to its
                // asset id.
                val descs = arrayOfNulls<FloatArray>(size)
                val labels = SparseArray<String>()
                for (i in 0 until size) {
                    descs[i] = descriptors.get(i).feature
                    labels.put(i, descriptors.get(i).assetId)
                }
                val params = ClusterParams(labels = labels, descriptors = descs)
                val cv = cvSdkRepository.getOcrLines(params).values
                cv.forEach { strings ->
                    if (strings.size >= 2) {
                        list.add(strings)
                    }
                }
            }
            list
        }
        resultList.forEach { groupLists ->
            Logger2.debug(TAG, "updateSimilar.clusters: ${groupLists.size}")
            groupLists.forEach { group ->
                val id = Math.abs(Random().nextInt())
                // Each group draws one random id, and that id is written for all its members in
                // slices of 200 ids.
                group.chunked(200).forEach { part ->
                    val ret = assetExtraRepository.updateSimilarId(part, id)
                    Logger2.verbose(TAG, "updateSimilarId:$id" + ".size:${group.size}.ret:$ret")
                }
            }
        }
    }

    fun initSimilarClustering() {
        similarThreshold = propertyProxy.libraConfig.similarThres
        val isScoreAbove = cvSdkRepository.isScoreAbove(similarThreshold!!)
        Logger2.debug(TAG, "initSimilarClustering:$isScoreAbove")
        if (!isScoreAbove) {
            throw Exception("cvSdkRepository.initSimilarClustering fail")
        }
    }

    private companion object {
        const val TAG = "ClusterSimilarExecutor"
    }
}
