package app.cv.model

import cn.lorriren.domain.people.entity.ClusterCenter

/**
 * One face cluster: its faces, the older clusters it takes in, the face that stands for it with
 * its cover, and the mean of its face features.
 */
class CvTagInfo {
    var clusterId: Long = 0
    var faceIds: List<Long> = emptyList()
    val children: MutableList<CvTagInfo> = mutableListOf()
    var representativeFaceId: Long = 0
    var cover: PersonCover? = null
    var center: ClusterCenter? = null
}
