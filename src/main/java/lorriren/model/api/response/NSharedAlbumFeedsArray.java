/*
 * Holds an array of shared-album feeds together with an unread count.
 */
package lorriren.model.api.response;

public class NSharedAlbumFeedsArray {
    public NSharedAlbumFeedData[] feeds;
    public int unreadCount;
}
