/*
 * Compares pairs on the face score of their second element; a missing CvInfo or score sorts last.
 */
package app.sortbyscore

import cn.lorriren.domain.core.entity.CvInfo

// Orders by face score, highest first.
class FaceScoreComparator : java.util.Comparator<Pair<*, CvInfo?>> {
    override fun compare(o1: Pair<*, CvInfo?>, o2: Pair<*, CvInfo?>): Int {
        return compareValues(o2.second?.faceScore, o1.second?.faceScore)
    }
}
