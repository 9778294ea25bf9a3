package cn.lorriren.domain.core.entity;

/**
 * An album of a space. Each album stands beside a tag of the same id, which its assets carry.
 */
public class Album {
    public static final int TYPE_FAVORITE = 100;
    public static final int TYPE_PRIVACY = 101;
    public static final int TYPE_ALBUM = 104;

    public long id;
    public String name;
    public int type;
    public String coverMd5;
    public long createdAt;
    public long lastModified;
    public long ownerId;
    public boolean deleted;
    /** How the server is to read the album's id when an upload names it (Tag.TAG_ID_TYPE_CLOUD: a cloud id). */
    public int idType;

    public Album() {
    }

    public Album(long id, String name, int type, long createdAt, long ownerId) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.createdAt = createdAt;
        this.lastModified = createdAt;
        this.ownerId = ownerId;
    }

    /** A new album, its id taken from the time it is made. */
    public static Album create(String name, long ownerId) {
        long now = System.currentTimeMillis();
        return new Album(now, name, TYPE_ALBUM, now, ownerId);
    }

    public static Album createByPrivacy(String name, long ownerId) {
        long now = System.currentTimeMillis();
        return new Album(now, name, TYPE_PRIVACY, now, ownerId);
    }

    /** The favourites album, made from its tag. */
    public static Album createByFavorite(long tagId, long createAt, String name, long ownerId) {
        return new Album(tagId, name, TYPE_FAVORITE, createAt, ownerId);
    }

    /** The tag that the album's assets carry. */
    public static Tag fromAlbum(Album album) {
        return new Tag(album.id, album.name, album.type, album.createdAt);
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getCoverMd5() {
        return coverMd5;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getLastModified() {
        return lastModified;
    }

    public boolean isPrivacy() {
        return type == TYPE_PRIVACY;
    }

    public boolean isDeleted() {
        return deleted;
    }

    @Override
    public String toString() {
        return "Album{id=" + id + ", name='" + name + "', type=" + type + ", deleted=" + deleted + "}";
    }
}
