package lorriren.model.data;

/**
 * An album of the library; a people album carries the person it shows.
 */
public class Album {
    public static final int TYPE_PEOPLE = 2;
    /** The album of the photos saved by the editor. */
    public static final Album EDITOR = new Album();

    static {
        EDITOR.name = "editor";
    }

    public long id;
    public String name;
    public int type;
    public long peopleId;
    public boolean hidden;
    /** The picture that stands for the album in a tag row: a person's cover. */
    public String iconUrl;
    private Person person;

    /** The name events report the album by. */
    public String getLabel() {
        return name;
    }

    public Person getPerson() {
        return person;
    }

    /** The album of a person; hidden when the person is. */
    public static Album create(long peopleId, String name, boolean hide, long coverRegionId, String coverUrl,
                               long userId, String mobile, String mobileName, double weight, int status,
                               boolean labeled, String relation) {
        Person person = new Person();
        person.id = peopleId;
        person.name = name;
        person.coverRegionId = coverRegionId;
        person.coverUrl = coverUrl;
        person.userId = userId;
        person.mobile = mobile;
        person.mobileName = mobileName;
        person.weight = weight;
        person.status = status;
        person.enabled = !hide;
        person.labeled = labeled;
        person.relation = relation;
        Album album = new Album();
        album.id = peopleId;
        album.peopleId = peopleId;
        album.iconUrl = coverUrl;
        album.name = name;
        album.type = TYPE_PEOPLE;
        album.hidden = hide;
        album.person = person;
        return album;
    }

    // Part d (the album page): an album of the user's own, as its page edits it.
    public long ownerId;
    /** The look of the album's avatar, picked in its name dialog. */
    public int style;
    public String displayName;
    public long createdAt;
    public int mediaCount;
    public int source;
    public int flags;
    public String extra;
    /** The md5 of the media shown as the album's cover; null for its newest. */
    public String coverMd5;

    /** The name the album is shown by. */
    public String getDisplayName() {
        return displayName != null ? displayName : name;
    }

    public static Album create(long id, long ownerId, int type, int style, String displayName, String name,
                               long createdAt, int mediaCount, int source, int flags, String extra, String coverMd5) {
        Album album = new Album();
        album.id = id;
        album.ownerId = ownerId;
        album.type = type;
        album.style = style;
        album.displayName = displayName;
        album.name = name;
        album.createdAt = createdAt;
        album.mediaCount = mediaCount;
        album.source = source;
        album.flags = flags;
        album.extra = extra;
        album.coverMd5 = coverMd5;
        return album;
    }
}
