/*
 * Carries unread counters from a response and turns them into an Unread, mapping each counter
 * through normalize. A counter the JSON leaves out keeps its Integer.MIN_VALUE start value, which
 * normalize passes through unchanged.
 */
package lorriren.model.api.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.model.data.Unread;

public class NUnreadData {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int IGNORE = 0;
    public static final int CLEAR = -1;
    public int achievements = Integer.MIN_VALUE;
    public int notifications = Integer.MIN_VALUE;
    public int recommendContacts = Integer.MIN_VALUE;
    public int duplicatedGroups = Integer.MIN_VALUE;
    public int feeds = Integer.MIN_VALUE;

    public NUnreadData() {
    }

    public Unread toUnread() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3729, new Class[0], Unread.class)) {
            return (Unread)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3729, new Class[0], Unread.class);
        } else {
            Unread unread = new Unread();
            unread.notifications = this.normalize(this.notifications);
            unread.recommendContacts = this.normalize(this.recommendContacts);
            unread.achievements = this.normalize(this.achievements);
            unread.duplicatedGroups = this.normalize(this.duplicatedGroups);
            unread.feeds = this.normalize(this.feeds);
            return unread;
        }
    }

    /**
     * Maps the wire markers: IGNORE (0) becomes Integer.MIN_VALUE and CLEAR (-1) becomes 0, while
     * anything else, MIN_VALUE included, is returned as is. For example 0 gives MIN_VALUE, -1
     * gives 0 and 7 stays 7, so a sent 0 and an absent field end up the same.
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
