package lorriren.model.data;

/**
 * The id of one media item as a value: equal ids are equal, so it serves as a selection key, and
 * it prints as the plain number that the editor takes.
 */
public final class MediaId {
    private final long id;

    private MediaId(long id) {
        this.id = id;
    }

    public static MediaId of(long id) {
        return new MediaId(id);
    }

    public long getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaId && ((MediaId) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    @Override
    public String toString() {
        return String.valueOf(id);
    }
}
