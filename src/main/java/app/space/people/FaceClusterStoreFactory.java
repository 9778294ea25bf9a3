package app.space.people;

import app.cv.repo.CvDataRepository;

import dagger.internal.Factory;

/**
 * Builds the one vision engine (CvDataRepository) of a space from the people module.
 */
public final class FaceClusterStoreFactory implements Factory<CvDataRepository> {
    public final PeopleModule module;

    public FaceClusterStoreFactory(PeopleModule module) {
        this.module = module;
    }

    @Override
    public CvDataRepository get() {
        return module.provideCvDataRepository();
    }
}
