package cn.lorriren.repository.persistent;

/**
 * The persons that the user marked on a space's faces, kept in its database.
 */
public final class PeopleMarkRepositoryImpl implements app.people.repository.PeopleMarkRepository {
    public final SpaceDatabase db;

    public PeopleMarkRepositoryImpl(SpaceDatabase db) {
        this.db = db;
    }
}
