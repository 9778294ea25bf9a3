package lorriren;

/**
 * The share texts of each platform (2 QQ chat, 3 Qzone, 4 Weibo) and kind of share (3 story, 4 item, 5 link).
 * Each template names the arguments its callers give: a story as (text, title) on Qzone and Weibo and as
 * (title) in a QQ chat; an item as (title, prompt) on QQ and (prompt) on Weibo; a link as (prompt).
 */
public final class ShareContentFactory {
    public static final int QQ = 2;
    public static final int QZONE = 3;
    public static final int WEIBO = 4;
    public static final int STORY = 3;
    public static final int ITEM = 4;
    public static final int LINK = 5;

    private static final ShareContentFactory INSTANCE = new ShareContentFactory();

    private ShareContentFactory() {
    }

    public static ShareContentFactory getInstance() {
        return INSTANCE;
    }

    public ShareContent create(int destination, int kind) {
        App app = App.getInstance();
        String shared = app.getString(R.string.share_content_title);
        switch (kind) {
            case STORY:
                return destination == QQ
                        ? new ShareContent("%1$s", app.getString(R.string.share_content_story))
                        : new ShareContent("%2$s", "%1$s");
            case ITEM:
                return destination == WEIBO ? new ShareContent(shared, "%1$s") : new ShareContent("%1$s", "%2$s");
            default:
                return new ShareContent(shared, "%1$s");
        }
    }
}
