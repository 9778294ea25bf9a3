/*
 * Decodes one message received over a web socket. type and subType tell what the message is about,
 * using the TYPE_ and SUB_TYPE_ constants, and the counters can be turned into an Unread. Unlike
 * NUnreadData, the counters start at 0, so a counter the message leaves out is treated like
 * IGNORE.
 */
package lorriren.model.api.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.model.data.Unread;

public class NWebSocketData {
    public static final String TYPE_UPDATES = "updates";
    public static final String TYPE_UNREAD = "unread";
    public static final String TYPE_CARD = "card";
    public static final String TYPE_PROFILE = "profile";
    public static final String TYPE_PEOPLE = "people";
    public static final String TYPE_STREAM_UPDATES = "stream/updates";
    public static final String SUB_TYPE_THUMB = "thumb";
    public static final String SUB_TYPE_DATE = "date";
    public static final int IGNORE = 0;
    public static final int CLEAR = -1;
    public static ChangeQuickRedirect changeQuickRedirect;
    public int notifications;
    public int recommendContacts;
    public int feeds;
    public int achievements;
    public String type;
    public String subType;
    public long streamId;
    /** The shared space a "space/updates" message is about; null on other messages. */
    public Long spaceId;

    public NWebSocketData() {
    }

    /**
     * Maps four counters; duplicatedGroups is not set and keeps whatever value Unread starts with.
     */
    public Unread toUnread() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3736, new Class[0], Unread.class)) {
            return (Unread)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3736, new Class[0], Unread.class);
        } else {
            Unread unread = new Unread();
            unread.notifications = this.normalize(this.notifications);
            unread.recommendContacts = this.normalize(this.recommendContacts);
            unread.achievements = this.normalize(this.achievements);
            unread.feeds = this.normalize(this.feeds);
            return unread;
        }
    }

    /**
     * Same mapping as NUnreadData.normalize: 0 becomes Integer.MIN_VALUE, -1 becomes 0 and other
     * values pass unchanged. A feeds value of 3 stays 3, while a missing feeds field is 0 and so
     * becomes MIN_VALUE.
     */
    private int normalize(int oldValue) {
        if (oldValue == IGNORE) {
            oldValue = Integer.MIN_VALUE;
        } else if (oldValue == CLEAR) {
            oldValue = 0;
        }

        return oldValue;
    }
}
