package app.album.ui

import app.pelnelia.FaceInfo
import app.cv.repo.FaceClusterRelationRepository
import app.space.di.ServiceLocator
import o.p.b0_2
import o.p.j0

class PeopleCoverPickViewModel : j0() {
    val faces: b0_2<List<FaceInfo>> = b0_2()
    /**
     * PersonCoverLoader appends face ids here, and existing entries stay and are fetched again.
     */
    var assetIds = mutableListOf<Long>()
    val faceClusterRelationRepository: FaceClusterRelationRepository =
        ServiceLocator.mySpace().faceClusterRelationRepository()
    val faceRepository = ServiceLocator.mySpace().faceRepository()
}
