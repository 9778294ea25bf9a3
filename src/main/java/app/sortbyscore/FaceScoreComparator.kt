package app.sortbyscore

import app.util3.CommonUtils
import cn.lorriren.domain.core.entity.CvInfo

// Orders by face score, highest first.
class FaceScoreComparator : java.util.Comparator<Pair<*, CvInfo?>> {
    override fun compare(o1: Pair<*, CvInfo?>, o2: Pair<*, CvInfo?>): Int {
        // o2 is passed first, so higher scores sort ahead.
        return CommonUtils.compareNullable(o2.second?.faceScore, o1.second?.faceScore)
    }
}
