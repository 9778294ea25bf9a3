package lorriren.model.data;

/**
 * An album that the user keeps among the frequent albums of the album page: a tag's album, or a
 * person's (of the user's own people, or of a shared album's when shared), with the partition that
 * the stored "id,partition" entry names.
 */
public class FavoriteItem {
    public final TagItem item;
    public final long partition;
    public final boolean shared;

    private FavoriteItem(TagItem item, long partition, boolean shared) {
        this.item = item;
        this.partition = partition;
        this.shared = shared;
    }

    public static FavoriteItem fromTag(TagItem item, long partition) {
        return new FavoriteItem(item, partition, false);
    }

    /** A person's album, shown by the person's name; it has no cover media. */
    public static FavoriteItem fromPerson(Person person, long partition, boolean shared) {
        Album album = Album.create(person.id, person.name, !person.enabled, person.coverRegionId, person.coverUrl,
                person.userId, person.mobile, person.mobileName, person.weight, person.status, person.labeled,
                person.relation);
        return new FavoriteItem(new TagItem(album, null, 0, 0), partition, shared);
    }
}
