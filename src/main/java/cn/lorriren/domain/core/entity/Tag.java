package cn.lorriren.domain.core.entity;

import java.util.Arrays;
import java.util.List;

/** A tag that assets carry: an album, a person, a category. */
public class Tag {
    public static final int TYPE_CATEGORY = 4;
    public static final int TYPE_PEOPLE = 6;
    /** The tag id is the server's own. */
    public static final int TAG_ID_TYPE_CLOUD = 1;

    /** The category tags that the recognisers put on assets. */
    public static final List<Tag> categories = Arrays.asList(
            new Tag(2L, "截图", TYPE_CATEGORY, 0L),
            new Tag(9L, "其他", TYPE_CATEGORY, 0L),
            new Tag(98L, "微笑", TYPE_CATEGORY, 0L),
            new Tag(99L, "大脸", TYPE_CATEGORY, 0L));

    public long id;
    public String name;
    public int type;
    public long createAt;

    public Tag(long id, String name, int type, long createAt) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.createAt = createAt;
    }

    public static Tag create(long id, String name, int type) {
        return new Tag(id, name, type, System.currentTimeMillis());
    }

    /** The category tag with this id, or null when there is none. */
    public static Tag fetchFromCategories(long id) {
        for (Tag tag : categories) {
            if (tag.id == id) {
                return tag;
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Tag)) return false;
        Tag tag = (Tag) o;
        return id == tag.id && type == tag.type;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id) * 31 + type;
    }

    @Override
    public String toString() {
        return "Tag{id=" + id + ", name='" + name + "', type=" + type + "}";
    }
}
