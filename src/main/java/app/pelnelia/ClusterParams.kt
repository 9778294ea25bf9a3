package app.pelnelia

import android.util.SparseArray

/**
 * What one call of the vision engine works on: an image (from [ImageInfo.convert]), the face
 * features to cluster with their face ids, or the similarity descriptors with their asset ids.
 */
class ClusterParams(
    var labels: SparseArray<String>? = null,
    var descriptors: Array<FloatArray?>? = null,
) {
    var image: ImageInfo? = null
    var tagFilter: Any? = null
    var minFaces: Int = 0
    var maxFaces: Int = 0
    var maxIterations: Int = 0
    var minSimilarity: Int = 0
    var retryCount: Int = 0
    var features: Array<FloatArray?>? = null
    var faceIdMap: SparseArray<Long>? = null
    var useCache: Boolean = false
    var threads: Int = 0
    var timeoutMillis: Int = 0
    var filterA: Any? = null
    var filterB: Any? = null
    var filterC: Any? = null
}
