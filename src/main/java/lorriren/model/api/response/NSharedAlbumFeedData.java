/*
 * Describes one feed in a shared album: its media, comments, likes, caption and creator. It also
 * keeps an int feedType that is read through the nested FEED_TYPE enum. isSmartAdded asks
 * FEED_TYPE.equals whether that int matches AUTO. Both methods first let PatchProxy hand the call
 * to a patch stored in their changeQuickRedirect field.
 */
package lorriren.model.api.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class NSharedAlbumFeedData {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static enum FEED_TYPE {
        MANUAL,
        ASSISTANT,
        AUTO;

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Matches by ordinal, so MANUAL is 0, ASSISTANT 1 and AUTO 2. Reordering or inserting
         * constants changes which server values match. This is a static overload, not
         * Object.equals, and a null type throws.
         */
        public static boolean equals(FEED_TYPE type, int value) {
            if(PatchProxy.isSupport(new Object[]{type, Integer.valueOf(value)}, (Object)null,
                    changeQuickRedirect, true, 3708, new Class[]{FEED_TYPE.class, Integer.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{type, Integer.valueOf(value)},
                        (Object)null, changeQuickRedirect, true, 3708, new Class[]{FEED_TYPE.class, Integer.TYPE},
                        Boolean.TYPE)).booleanValue();
            } else {
                return type.ordinal() == value;
            }
        }
    }

    public long feedId;
    public int feedType;
    public List<NStreamMedia> mediaList;
    public int hiddenMediaCount;
    public List<NSharedAlbumFeedCommentData> comments;
    public List<NFeedLikeData> likes;
    public String caption;
    public long createdAt;
    public NUser creator;
    public boolean isDone;
    private Boolean isLauded;

    /**
     * True only when feedType is 2, the ordinal of AUTO.
     */
    public boolean isSmartAdded() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                3705, new Class[0], Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    3705, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            return FEED_TYPE.equals(FEED_TYPE.AUTO, this.feedType);
        }
    }
}
