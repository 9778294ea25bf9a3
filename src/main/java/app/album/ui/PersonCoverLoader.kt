/*
 * Collects a person's face ids from its face clusters, loads those faces in batches of 500 ids,
 * keeps the 1000 best-quality faces when there are more, sorts what is left newest first and posts
 * it to the view model.
 */
package app.album.ui

import app.pelnelia.FaceInfo
import app.space.di.ServiceLocator

class PersonCoverLoader(
    private val viewModel: PeopleCoverPickViewModel,
    private val personId: Long
) {

    suspend fun load() {
        // This is the view model's own list, so the ids stay there and a second call appends to
        // them again.
        val fetched = viewModel.assetIds
        ServiceLocator.mySpace().getPersons().getPeople(personId)?.let { person ->
            person.tagId.let { smallGroup ->
                // A person's tag ids are its face clusters' ids.
                val groups: List<Long>? = if (person.type == 1) {
                    person.tagIds()
                } else {
                    // Any other type uses its single tagId as the only cluster, so tagId 7 gives
                    // [7].
                    ArrayList<Long>(1).apply { (0..0).mapTo(this) { smallGroup } }
                }
                groups?.forEach {
                    viewModel.faceClusterRelationRepository.getFaceIdsByCluster(it).forEach { fetched.add(it) }
                }
            }
        }
        val faces = ArrayList<FaceInfo>()
        fetched.chunked(500)
            .forEach { ids: List<Long> ->
                faces.addAll(viewModel.faceRepository.getFacesByIds(ids))
            }
        val assetStore =
            ServiceLocator.mySpace().assetStore()
        if (faces.size > 1000) {
            if (faces.size > 1) {
                faces.sortWith(FaceScoreComparator())
            }
            // Only the top 1000 after the quality sort survive; the date sort below just reorders
            // them.
            faces.subList(1000, faces.size).clear()
        }
        if (faces.size > 1) {
            faces.sortWith(GeneratedAtComparator(assetStore))
        }
        viewModel.faces.postValue(faces)
    }
}
