/*
 * Orders faces by quality, highest first; compareValues puts faces with null quality last.
 */
package app.album.ui

import app.pelnelia.FaceInfo

class FaceScoreComparator : Comparator<FaceInfo> {
    override fun compare(o1: FaceInfo, o2: FaceInfo): Int {
        return compareValues(o2.faceQuality?.quality, o1.faceQuality?.quality)
    }
}
