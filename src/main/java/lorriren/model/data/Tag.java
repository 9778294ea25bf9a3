package lorriren.model.data;

/**
 * A tag of the library: a category (type 1), a person, a place, or a suggested placeholder
 * (type 6) shown with its own picture phRes.
 */
public class Tag {
    public final long id;
    public final int type;
    private final String name;
    public final String displayName;
    public final boolean placeholder;
    public final int phRes;
    /** Whether the tag is a category (type 1). */
    public final boolean category;
    /** Whether the tag is a folder of the phone's own camera, which the picker lists by itself. */
    public boolean primary;

    public Tag(long id, int type, String name, String displayName) {
        this(id, type, name, displayName, false, 0);
    }

    public Tag(long id, int type, String name, String displayName, boolean placeholder, int phRes) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.displayName = displayName;
        this.placeholder = placeholder;
        this.phRes = phRes;
        this.category = type == 1;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Tag)) {
            return false;
        }
        Tag tag = (Tag) o;
        return id == tag.id && type == tag.type && (name == null ? tag.name == null : name.equals(tag.name));
    }

    @Override
    public int hashCode() {
        return 31 * (31 * (int) (id ^ (id >>> 32)) + type) + (name == null ? 0 : name.hashCode());
    }
}
