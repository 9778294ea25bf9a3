/*
 * Pairs a feed id with a token string.
 */
package lorriren.model.api.response;

public class NSharedAlbumFeedLaudData {
    public long feedId;
    public String token;
}
