/*
 * Runs one face-clustering pass. It loads non-GIF, non-video assets up to a count derived from
 * free memory, gathers their faces, keeps those with quality above 0.5 and passes their features
 * to the vision repository for clustering. Clusters smaller than a configured limit are dropped. A
 * stored cluster that overlaps a new one by more than 75% becomes its child, so the new cluster
 * takes over that stored id. Each cluster then gets a cover face and a center, and is saved with
 * face relations and people tags. clusterOnce is the synchronized entry point and clears the
 * repository cache in every outcome.
 */
package app.pelnelia

import android.app.ActivityManager
import android.content.Context
import android.util.SparseArray
import app.asset.entry.AssetQueryManager
import app.asset.entry.AssetStore
import app.asset.entry.TagStore
import app.cv.cluster.ClusterRepository
import app.cv.model.CvTagInfo
import app.core.vision.face.entity.FaceRect
import app.cv.model.PersonCover
import app.cv.repo.CvDataRepository
import app.cv.repo.FaceClusterRelationRepository
import app.cv.repo.FaceRepository
import app.prefs2.SettingsStore
import app.space.SpaceContext
import generated.outline.StringBuilderHelper
import app.util2.CommonUtils
import app.util3.Logger2
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.Tag
import cn.lorriren.domain.core.entity.TagAssetRelation
import cn.lorriren.domain.people.entity.ClusterCenter
import multidex.appContext

/**
 * Every collaborator is a public constructor property, and clusterFaces reads and writes clusters,
 * face relations, tags and assets through them.
 */
class ClusterExecutor(val cvSdkRepository: CvDataRepository,
                      val faceRepository: FaceRepository,
                      val tagStore: TagStore,
                      val assetStore: AssetStore,
                      val clusterRepository: ClusterRepository,
                      val faceClusterRelationRepository: FaceClusterRelationRepository,
                      val spaceContext: SpaceContext,
                      val assetQueryMgr: AssetQueryManager) {
    /**
     * Locks on this instance, so two passes on the same executor cannot interleave their deletes
     * and inserts.
     */
    @Synchronized
    fun clusterOnce() {
        try {
            // The boolean from isProcessing gates the pass: false throws, and the catch below only
            // logs it, so nothing is clustered or saved.
            val initResult = cvSdkRepository.isProcessing()
            Logger2.debug(TAG, "initClustering:$initResult")
            if (!initResult) {
                throw Exception("cvSdkRepository.initClustering fail")
            } else {
                clusterFaces()
                Logger2.debug(TAG, "clustering.after:")
            }
        } catch (e: Throwable) {
            // Throwable is caught, so errors as well as exceptions from clusterFaces are logged
            // and swallowed rather than reaching the caller.
            Logger2.errorMsg(TAG, "clusterOneTime.error:$e")
            e.printStackTrace()
        } finally {
            // Runs after success, after a caught failure and after clusterFaces returns early.
            cvSdkRepository.clearCache()
        }
    }


    fun clusterFaces() {//Load photos, cluster their faces and save the clusters
        var assetQuery: AssetQuery = AssetQuery.create(spaceContext).isGif(false).excludeVideo()//check isGif false


        // Heap still obtainable is free memory plus the headroom up to the maximum; e.g. 20 MB
        // free, 256 MB max and 100 MB total gives 176 MB.
        var javaHeapAvailable = Runtime.getRuntime().run {
            freeMemory() + maxMemory() - totalMemory()
        }
        // Allows one face per KB of Java heap, so 176 MB gives 180,224; the log divides by 1024
        // again and so prints the heap in MB.
        var javaMaxFace = javaHeapAvailable / 1024
        Logger2.debug(TAG, StringBuilderHelper.newBuilder("javaHeapAvailable:").append(javaMaxFace / 1024).append(", javaMaxFace:").append(javaMaxFace).toString())
        var memoryInfo = ActivityManager.MemoryInfo()
        (appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(memoryInfo)
        // Half of the system's available memory is the native budget at 10 KB per face; 1 GB
        // available gives 512 MB and 52,428 faces.
        var nativeHeapSize = memoryInfo.availMem / 2
        val nativeMaxFace = nativeHeapSize / 10240//estimate 10K per face
        Logger2.debug(TAG, StringBuilderHelper.newBuilder("nativeHeapSize:").append(nativeHeapSize / 1024 / 1024).append(", nativeMaxFace:").append(nativeMaxFace).toString())

        // The smaller estimate caps the number of assets queried, not faces, and one asset can
        // hold several faces.
        val maxCount = minOf(javaMaxFace, nativeMaxFace)
        val maxCountLong = maxCount.toLong()
        (StringBuilderHelper.logWithValue(maxCountLong, "maxCount:", TAG))
        assetQuery = assetQuery.countLimit(maxCountLong.toInt())

        val assets = assetQueryMgr.queryAll(assetQuery)
        (Logger2.debug((TAG), "loadTodoFaces.assets:" + assets.size))
        val assetIds = mutableListOf<String>()
        assets.forEach { e ->
            assetIds.add(e.asset.localId)
        }
        // Asset ids are queried in chunks of 900. Within each chunk the faces are regrouped so
        // their order follows the asset order of the query.
        assetIds.chunked(900).asSequence().mapNotNull { ids ->
            val faces = faceRepository.getFacesByAssetIds2(ids).groupBy { faceInfo ->
                faceInfo.assetId
            }
            // Assets with no stored faces yield null here and are dropped.
            val flatten = ids.mapNotNull { id ->
                faces[id]
            }.flatten()
            (Logger2.debug((TAG), "getFaceByAssets.orderedFaces:" + flatten.size))
            flatten
        }.flatten().toList().let { faces ->
            val qualifyFaces = faces.filter { faceInfo ->
                val score = faceInfo.faceQuality?.quality ?: 1F
                score > 0.5F
            }
            (Logger2.debug((TAG), "faces:" + faces.size + ", qualifyFaces:" + qualifyFaces.size))
            if (qualifyFaces.isEmpty()) {
                // Returns from clusterFaces itself, since the enclosing let is inline, so stored
                // clusters and tags stay as they were.
                return
            }
            var clusterFacesLimit: Int = (SettingsStore.getInstance().getLibraConfig().clusterFacesLimit)
            // A negative configured limit becomes 8; zero keeps every cluster.
            if (clusterFacesLimit < 0) clusterFacesLimit = 8
            (Logger2.debug((TAG), "calculateCluster,face size:" + qualifyFaces.size))

            val size = qualifyFaces.size
            // Index i of the feature array and key i of the SparseArray describe the same face,
            // which lets the clustering result be mapped back to face ids.
            var set = if (size > 0) {
                val ftids = arrayOfNulls<FloatArray>(size)
                var feids = SparseArray<Long>()
                for (i in 0 until size) {
                    ftids[i] = qualifyFaces[i].feature.data
                    feids.put(i, qualifyFaces[i].faceId)
                }
                Pair<Array<FloatArray?>?, SparseArray<Long>?>(ftids, feids)
            } else
                Pair<Array<FloatArray?>?, SparseArray<Long>?>(null, null)

            // Only the features and their face-id map carry data; every other field is set to
            // zero, false or null.
            val set2 = ClusterParams().apply {
                tagFilter = null
                minFaces = 0
                maxFaces = 0
                maxIterations = 0
                minSimilarity = 0
                retryCount = 0
                features = set.first
                faceIdMap = set.second
                useCache = false
                threads = 0
                timeoutMillis = 0
                filterA = null
                filterB = null
                filterC = null
            }
            var clusters = cvSdkRepository.getTagResults(set2)

            (Logger2.debug((TAG), "calculateCluster,return clusters.size:" + clusters.size))

            // Largest clusters come first. The matching loop below stops at the first new cluster
            // above the overlap threshold, so larger clusters win ties for an old cluster.
            clusters = clusters.sortedWith(ClusterSizeComparator())
            var newClusters = mutableListOf<CvTagInfo>()
            for (t: CvTagInfo in clusters) {
                // With the default limit of 8, a 7-face cluster is discarded and its faces get no
                // cluster in this pass.
                if (t.faceIds.size >= clusterFacesLimit)
                    newClusters.add(t)
            }
            (Logger2.debug((TAG), "clusterSize after filter by face size:" + newClusters.size))
            //====step2: merge with old clusters
            (Logger2.debug((TAG), "mergeCluster newClusters:" + newClusters.size))
            // Links each stored cluster to at most one new cluster; several old clusters may
            // attach to the same new one.
            fun attachOrDeleteOldClusters(newClusters: MutableList<CvTagInfo>) {  /*if found new cluster Alike, attach to the new cluster as children */

                val oldClusters = clusterRepository.getAll()
                if (oldClusters == null) {
                    (Logger2.debug(
                            (TAG),
                            "attachOrDeleteOldClusters oldClusters null:"
                    ))
                }
                oldClusters?.forEach { oldCluster ->
                    val faceIdByClusterId = faceClusterRelationRepository.getFaceIdsByCluster(oldCluster.clusterId)
                    // Face ids are reloaded from the relation repository, replacing whatever
                    // getAll returned for this cluster.
                    oldCluster.faceIds = faceIdByClusterId
                    var matched: CvTagInfo? = null
                    for (newClu in newClusters) {/*find if newClu matches oldCluster*/
                        val newSet = HashSet(newClu.faceIds)
                        val matchCount = oldCluster.faceIds.count { faceid ->
                            newSet.contains(faceid)
                        }
                        // The overlap is measured against the old cluster's size. Old 20 faces
                        // with 16 shared gives 0.8 and matches; 15 shared gives exactly 0.75 and
                        // does not. An empty old cluster gives 0/0 = NaN, which never compares
                        // greater.
                        if (matchCount / oldCluster.faceIds.size.toFloat() > 0.75f) {
                            matched = newClu
                            break  //break new cluster loop when found
                        }
                    }

                    // Unmatched old clusters are only logged here; they are deleted later in
                    // saveMergedClusters because no new cluster carries their id.
                    if (matched == null) {
                        (Logger2.debug(
                                (TAG),
                                ("not in new clusters, will disappear:" + oldCluster.faceIds.size)
                        ))
                        if (oldCluster.faceIds.size > 10) {
                            Logger2.errorMsg(
                                    (TAG),
                                    ("big cluster will disappear:" + oldCluster)
                            )
                        }
                    } else {
                        matched.children.add(oldCluster)
                    }

                }
            }

            attachOrDeleteOldClusters(newClusters)

            for (cluster in newClusters) {//cluster id is inherited from its largest child
                if (cluster.children.isNotEmpty()) {
                    // The strict comparison keeps the earlier child on ties. A new cluster with no
                    // children keeps the id returned by getTagResults.
                    val largestChild = cluster.children.reduce { max, item ->
                        if (item.faceIds.size > max.faceIds.size)
                            item
                        else max
                    }
                    cluster.clusterId = largestChild.clusterId
                }
            }

            val faceMap = qualifyFaces.associateBy { faceInfo ->
                faceInfo.faceId
            }
            /**
             * For each cluster, pick one "representative" face from its first 20 faces;
             * choose the one with highest confidence.
             */
            for (cluster in newClusters) {
                val clusterFaces = cluster.faceIds.mapNotNull { faceId ->
                    faceMap[faceId]
                }
                // Only the first 20 faces in the cluster's face-id order are candidates. A face
                // with no quality info scores 0 here.
                val representativeFace = clusterFaces.take(20).maxByOrNull { faceInfo ->
                    faceInfo.faceQuality?.realFaceProb ?: 0F
                }
                if (representativeFace != null) {
                    cluster.representativeFaceId = representativeFace.faceId
                    // The representative came from faceMap, so this lookup finds it and the
                    // empty-cover branch below is not taken.
                    val it = faceMap[cluster.representativeFaceId]
                    val resourceUrl: PersonCover = if (it != null) {
                        // The default cover is a content URI served under this app's package,
                        // ending in the representative face id.
                        val cloudRes = StringBuilderHelper.newBuilder("content://").append(appContext.packageName).append(".lorriren.facefileprovider/face/").append(cluster.representativeFaceId).toString()
                        val asset = assetStore.getAsset(it.assetId)
                        val cloudRes2 =
                                if (asset != null && asset.hasCloud()) {
                                    val cloudId = asset.cloudId
                                    val faceRect = it.toRect(asset.width, asset.height, asset.orientation)
                                    // When the asset has a cloud copy, the cover becomes a
                                    // resource-host URL carrying the face rectangle computed for
                                    // the asset's width, height and orientation.
                                    SettingsStore.getInstance().getResourceHost() + "/rect/" + cloudId + "?rl=" + faceRect.left + "&rt=" + faceRect.top + "&rr=" + faceRect.right + "&rb=" + faceRect.bottom
                                } else cloudRes
                        PersonCover(it.region, it.assetId, cloudRes2)
                    } else {
                        PersonCover(FaceRect(), null, null)
                    }
                    cluster.cover = resourceUrl

                }
            }
            // Works as a running average: each normalized feature is averaged with the mean so
            // far, so later faces weigh more. For one dimension with values 1, 2, 3 the steps are
            // 1, 1.5, 2.25, while the arithmetic mean is 2.
            fun computeClusterCenter(clusterInput: MutableList<CvTagInfo>) {
                var faceMap = qualifyFaces.associateBy { it.faceId }
                for (cluster in clusterInput) {
                    val faces = cluster.faceIds.mapNotNull { id ->
                        faceMap[id]
                    }
                    val features = faces.map {
                        it.feature.data
                    }
                    var calculatedMean: FloatArray? = null
                    if (!CommonUtils.isCollectionEmpty(features)) {
                        features.forEach {

                            // Exactly the first 128 values of each normalized feature are read.
                            val FEATURE_SIZE = 128
                            val currentFeature = FloatArray(FEATURE_SIZE)

                            val it = CommonUtils.normalizeFeature(it)
                            for (i in 0 until FEATURE_SIZE) {
                                val imean = calculatedMean
                                val mean2 = if (imean == null)
                                    it[i]
                                else (imean!![i] + it[i]) / 2
                                currentFeature[i] = mean2
                            }
                            //calc avg
                            calculatedMean = currentFeature
                        }
                    }
                    // A cluster whose faces are all missing from faceMap gets a null center.
                    cluster.center = calculatedMean?.let { ClusterCenter(it) }
                }
            }
            computeClusterCenter(newClusters)

            fun saveMergedClusters(results: MutableList<CvTagInfo>) {//save new updated clusters, with id/center/represent face, and tag their photos
                (Logger2.debug(
                        (TAG), "saveMergedClusters:" + results.size
                ))
                // Stored clusters are read before the insert, so the delete set compares against
                // the earlier state. The insert runs inside the log call that follows.
                val oldClusters = clusterRepository.getAll()
                (Logger2.debug(
                        (TAG), "insertRelation cluster: new id:" + clusterRepository.insert(
                        results
                )
                ))

                // Produces one relation for each (face, cluster) pair of every saved cluster.
                val r2 = results.flatMap { result ->
                    result.faceIds.map { faceId ->
                        FaceClusterRelation().apply {
                            this.faceId = faceId
                            this.clusterId = result.clusterId
                        }
                    }
                }
                faceClusterRelationRepository.upsert(r2)
                val clustersToDelete = mutableListOf<CvTagInfo>()
                val clusterIds = mutableSetOf<Long>().apply {
                    results.forEach {

                        add(it.clusterId)
                    }
                }
                // Any earlier cluster whose id was not inherited by a new cluster is deleted,
                // including the unmatched ones logged above.
                for (oldCluster in oldClusters) {
                    if (!clusterIds.contains(oldCluster.clusterId))
                        clustersToDelete.add(oldCluster)
                }
                (Logger2.debug(
                        (TAG),
                        ("deleteOldClusters:" + clustersToDelete.size)
                ))
                for (e in clustersToDelete) {
                    clusterRepository.delete(e.clusterId)
                }


                (Logger2.debug(TAG, ("deleteOldTags")))
                // Every people tag is removed and then recreated below, with the tag id equal to
                // the cluster id.
                tagStore.getTagsByType(Tag.TYPE_PEOPLE).forEach {
                    tagStore.deleteTag(it.id)
                }

                for (newCluster in results) {
                    val clusterPeopleId = newCluster.clusterId
                    val people = Tag.create(clusterPeopleId, "", Tag.TYPE_PEOPLE)
                    tagStore.insertTag(people)

                    var aes = mutableListOf<String>()
                    // Face ids are sent in chunks of 900. Asset ids are appended without
                    // deduplication here, so an asset holding several faces may appear more than
                    // once.
                    newCluster.faceIds.chunked(900).forEach { faceIds ->
                        aes.addAll((faceRepository.getAssetIdsByFaceIds(faceIds)))
                    }
                    val relation = TagAssetRelation(clusterPeopleId, aes)
                    tagStore.addAssetsToTag(relation)
                    Logger2.verbose(TAG, ("insertRelation id:" + clusterPeopleId + " size:" + relation.assetIds.size))
                }

                (Logger2.debug((TAG), "insert cluster relations: " + results.size))

                (Logger2.debug((TAG), "removeEmptyClusters.."))
                // A final sweep removes any stored cluster whose tag ended up with no assets.
                clusterRepository.getAll().forEach {
                    val assetIds = tagStore.getAssetIdsWithTag(it.clusterId)
                    if (assetIds.isEmpty()) {
                        StringBuilderHelper.logWithValue(it.clusterId, "removeEmptyCluster :", TAG)
                        clusterRepository.delete(it.clusterId)
                    }
                }
            }

            saveMergedClusters(newClusters)
        }
    }

    /**
     * Orders clusters by face count, largest first, by swapping the operands.
     */
    class ClusterSizeComparator : Comparator<CvTagInfo> {
        override fun compare(o1: CvTagInfo, o2: CvTagInfo): Int {
            return compareValues(o2.faceIds.size, o1.faceIds.size)
        }
    }

    companion object {
        private const val TAG = "ClusterExecutor"
    }
}
