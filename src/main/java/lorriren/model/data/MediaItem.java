package lorriren.model.data;

/**
 * A contact entry: a name and a mobile number.
 */
public class MediaItem {
    public final String name;
    public final String mobile;

    public MediaItem(String name, String mobile) {
        this.name = name;
        this.mobile = mobile;
    }

    /** The title a list shows for the entry: its name. */
    public String getTitle() {
        return name;
    }

    // A stream member, as the stream page lists its members: the member's user id and the name the
    // user gave the member, if any (shown before the name).
    public long userId;
    public String displayName;
}
