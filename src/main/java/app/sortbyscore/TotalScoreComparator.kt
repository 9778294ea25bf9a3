/*
 * Orders pairs by CvInfo total score, highest first because the arguments are swapped, with null
 * scores placed last.
 */
package app.sortbyscore

import cn.lorriren.domain.core.entity.CvInfo
import java.util.Comparator

class TotalScoreComparator<T> : Comparator<Pair<*, CvInfo?>> {


    override fun compare(oThat: Pair<*, CvInfo?>, oThis: Pair<*, CvInfo?>): Int {
        return compareValues(oThis.second?.totalScore, oThat.second?.totalScore)
    }


}
