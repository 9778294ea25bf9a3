package lorriren.model.data;

/**
 * Whom a face is named as: an existing people, a user, a contact of the address book, or a new
 * name; or, for a person's cover, the face region that becomes it. Exactly one of these is set.
 */
public final class FaceTarget {
    public final Person people;
    public final User user;
    public final Contact contact;
    public final String name;
    public final long coverRegionId;

    private FaceTarget(Person people, User user, Contact contact, String name) {
        this(people, user, contact, name, 0);
    }

    private FaceTarget(Person people, User user, Contact contact, String name, long coverRegionId) {
        this.people = people;
        this.user = user;
        this.contact = contact;
        this.name = name;
        this.coverRegionId = coverRegionId;
    }

    public FaceTarget(long coverRegionId) {
        this(null, null, null, null, coverRegionId);
    }

    public FaceTarget(Person people) {
        this(people, null, null, null);
    }

    public FaceTarget(User user) {
        this(null, user, null, null);
    }

    public FaceTarget(Contact contact) {
        this(null, null, contact, null);
    }

    public FaceTarget(String name) {
        this(null, null, null, name);
    }
}
