package lorriren.model.data;

/**
 * One entry of a shared album's member strip: its row kind (the adapter's type constants), the
 * member shown, and for the count row how many members the album has.
 */
public class AlbumMember {
    public int type;
    public User user;
    public int memberCount;
}
