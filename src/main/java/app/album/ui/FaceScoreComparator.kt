package app.album.ui

import app.pelnelia.FaceInfo
import app.util3.CompareUtils

/**
 * Orders faces by quality score, highest first, because o2 is compared before o1.
 */
class FaceScoreComparator : Comparator<FaceInfo> {
    override fun compare(o1: FaceInfo, o2: FaceInfo): Int {
        return CompareUtils.compareNullable(o2.quality?.score, o1.quality?.score)
    }
}
