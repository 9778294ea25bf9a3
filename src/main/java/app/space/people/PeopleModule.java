package app.space.people;

import app.cv.repo.CvDataRepository;

/**
 * Provides the people feature's vision engine, which finds faces, similar photos and categories.
 * No engine is in the build: the stand-in (stubs/cv-engine) has no model and finds nothing.
 */
public final class PeopleModule {
    public CvDataRepository provideCvDataRepository() {
        return new UnavailableCvEngine();
    }
}
