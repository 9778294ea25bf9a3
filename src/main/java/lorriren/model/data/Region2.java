package lorriren.model.data;

/**
 * A face region of a media, and whether the user has yet to confirm it.
 */
public class Region2 {
    public final long id;
    public final String avatarUrl;
    public final boolean unconfirmed;

    public Region2(long id, String avatarUrl, boolean unconfirmed) {
        this.id = id;
        this.avatarUrl = avatarUrl;
        this.unconfirmed = unconfirmed;
    }
}
