/*
 * StreamFeed builds one feed entry from a batch of activities and their content. Only the first
 * activity is read: its creation time, its type and, when present, its user's id. content is the
 * only final field and is never null after construction. logId, opType and add2StreamId are left
 * at their defaults for callers to fill in, and toString prints every field for logging.
 */
package lorriren.model.data;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.model.api.response.NActivity;

public final class StreamFeed {
    // Robust hot-patch redirect; methods dispatch to a loaded patch when it is set
    public static ChangeQuickRedirect changeQuickRedirect;

    public String logId;

    public long userId;
    public String createdAt;
    public String opType;

    /**
     * Both constructor branches assign this field, and each assigns a non-null string.
     */
    public final String content;
    public int type;

    public long add2StreamId;

    public StreamFeed(NActivity[] activitys, String content) {
        // With a null or empty array, userId and type stay 0 and createdAt stays null.
        if (activitys != null && activitys.length > 0) {
            createdAt = activitys[0].createdAt;
            type = activitys[0].type;
            // A null content becomes "" so that later readers need no null check.
            this.content = content == null ? "" : content;
            // A null user leaves userId at 0.
            if (activitys[0].getUser() != null) {
                userId = activitys[0].getUser().id;
            }
        } else {
            this.content = "";
        }
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3936, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3936,
                    new Class[0], String.class);
        }
        return "StreamFeed{" +
                "logId='" + logId + '\'' +
                ", userId=" + userId +
                ", createdAt='" + createdAt + '\'' +
                ", opType='" + opType + '\'' +
                ", content='" + content + '\'' +
                ", type=" + type +
                ", add2StreamId=" + add2StreamId +
                '}';
    }
}
