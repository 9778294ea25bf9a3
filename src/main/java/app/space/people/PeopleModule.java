package app.space.people;

import app.space.people.domain.face.repo.FaceClusterStore;

/**
 * Provides the people feature's parts that no database holds: the face clusters in memory.
 */
public final class PeopleModule {
    public FaceClusterStore provideFaceClusterStore() {
        return new FaceClusterStore();
    }
}
