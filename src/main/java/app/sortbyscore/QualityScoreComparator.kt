/*
 * Compares pairs on the quality score of their second element; swapping the arguments puts higher
 * scores first and null scores last.
 */
package app.sortbyscore

import cn.lorriren.domain.core.entity.CvInfo
import java.util.Comparator

// Orders by quality score, highest first.
class QualityScoreComparator : Comparator<Pair<*, CvInfo?>> {
    override fun compare(o1: Pair<*, CvInfo?>, o2: Pair<*, CvInfo?>): Int {
        return compareValues(o2.second?.qualityScore, o1.second?.qualityScore)
    }
}
