/*
 * Holds the state shared by the person cover picker: the posted face list, the id list that
 * PersonCoverLoader fills with face ids from cluster lookups, and the cluster relation and face
 * repositories taken from the service locator.
 */
package app.album.ui

import app.pelnelia.FaceInfo
import app.cv.repo.FaceClusterRelationRepository
import app.space.di.ServiceLocator
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class PeopleCoverPickViewModel : ViewModel() {
    val faces: MutableLiveData<List<FaceInfo>> = MutableLiveData()
    var assetIds = mutableListOf<Long>()
    val faceClusterRelationRepository: FaceClusterRelationRepository =
        ServiceLocator.mySpace().faceClusterRelationRepository()
    val faceRepository = ServiceLocator.mySpace().faceRepository()
}
