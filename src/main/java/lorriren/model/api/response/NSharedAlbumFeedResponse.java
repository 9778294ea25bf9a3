/*
 * Wraps one shared-album feed as the data of an NResponse.
 */
package lorriren.model.api.response;

public class NSharedAlbumFeedResponse extends NResponse {
    public NSharedAlbumFeedData data;
}
