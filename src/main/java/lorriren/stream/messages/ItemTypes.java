package lorriren.stream.messages;

/** The kinds of row in a stream's message list. */
public final class ItemTypes {
    /** A post of media by another member, and one by the user, shown on the other side. */
    public static final int POST = 0;
    public static final int POST_MINE = 1;
    /** A further page of a post's media, by another member or by the user. */
    public static final int SECTION = 2;
    public static final int SECTION_MINE = 3;
    /** The time above the messages that follow it. */
    public static final int TIME = 7;
    public static final int INVITE_HEADER = 8;
    /** The picked media that are not uploaded yet. */
    public static final int NOT_UPLOADED = 10;

    private ItemTypes() {
    }

    /** Rows that show no media of the stream, so a preview never opens from them. */
    public static boolean isNonMedia(int type) {
        return type != POST && type != POST_MINE && type != SECTION && type != SECTION_MINE;
    }
}
