package lorriren.model.data;

/**
 * Whom a face is named as: an existing people, a user, a contact of the address book, or a new
 * name. Exactly one of the four is set.
 */
public final class FaceTarget {
    public final Person people;
    public final User user;
    public final Contact contact;
    public final String name;

    private FaceTarget(Person people, User user, Contact contact, String name) {
        this.people = people;
        this.user = user;
        this.contact = contact;
        this.name = name;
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
