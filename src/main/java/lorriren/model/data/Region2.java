package lorriren.model.data;

/**
 * A face region of a media, and whether the user has yet to confirm it: a Region whose url is
 * also read as avatarUrl.
 */
public class Region2 extends Region {
    public final String avatarUrl;

    public Region2(long id, String avatarUrl, boolean unconfirmed) {
        super(id, avatarUrl, unconfirmed);
        this.avatarUrl = avatarUrl;
    }
}
